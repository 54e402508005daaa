/*
 * Shows map service models as rows with a name and a checkbox, and writes each tick or untick back
 * into its model. A tick that changes the stored state sets the model's flag, persists it with
 * save, and raises a change marker; callers read the marker with isAgencyMapChanged and clear it
 * with setAgencyMapChanged. Rows are recycled through a ViewHolder kept in the view's tag. getItem
 * and getItemId return null and 0 for every position, so callers must read row data from their own
 * list.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.uimodel.R;

import java.util.List;

public class AgencyMapAdapter extends BaseAdapter
{
    private Context                     context;
    private List<MapServiceModel>     	list;
    private LayoutInflater              layoutInflater;
    private boolean                     isAgencyMapChanged = false;

    public AgencyMapAdapter(Context context, List<MapServiceModel> list)
    {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    public int getCount()
    {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int index)
    {
        return null;
    }

    public long getItemId(int index)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.agency_map_list_item, null);
            viewHolder.agencyLayout = (RelativeLayout) convertView.findViewById(R.id.agency_layout);
            viewHolder.agencyMapName = (TextView) convertView.findViewById(R.id.maps_agency_list_text);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.maps_angecy_list_checkbox);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        synchronized (list)
        {
            // A position outside the list, or a null entry, returns the view with no new text or
            // checkbox state, so a recycled row keeps what it showed before.
            if (list != null && list.size() > position && position > -1 && list.get(position) != null)
            {
                final MapServiceModel mapServiceModel = list.get(position);
                viewHolder.agencyMapName.setText(mapServiceModel.getName());
                // The listener is replaced before setChecked below, so a recycled checkbox never
                // writes into the model of the row it showed before. Any callback fired by
                // setChecked goes to this row's model and is ignored when it matches the stored state.
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // A null isCheck counts as false, so unticking a model with no stored
                        // state returns here and skips save.
                        if (isChecked == Boolean.TRUE.equals(mapServiceModel.getIsCheck()))
                        {
                            return;
                        }
                        if (isChecked)
                        {
                            mapServiceModel.setIsCheck(true);
                        } else
                        {
                            mapServiceModel.setIsCheck(false);
                        }
                        mapServiceModel.save();
                        // The marker only goes from false to true here; it stays true until a
                        // caller resets it.
                        if (!isAgencyMapChanged)
                        {
                            isAgencyMapChanged = true;
                        }
                    }
                });
                // A null isCheck is shown as unticked.
                if (mapServiceModel.getIsCheck() != null)
                {
                    viewHolder.checkBox.setChecked(mapServiceModel.getIsCheck());
                } else
                {
                    viewHolder.checkBox.setChecked(false);
                }
            }
            return convertView;
        }
    }

    public boolean isAgencyMapChanged()
    {
        return isAgencyMapChanged;
    }

    public void setAgencyMapChanged(boolean isAgencyMapChanged)
    {
        this.isAgencyMapChanged = isAgencyMapChanged;
    }

    /*package local*/
    class ViewHolder
    {
        RelativeLayout agencyLayout;
        TextView       agencyMapName;
        CheckBox       checkBox;
    }
}

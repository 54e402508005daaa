package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.uimodel.R;

import java.util.List;

/**
 * List of the ESRI base maps in the maps dialog. One base map is shown at a time: the row whose
 * map is checked carries the status mark.
 */
public class EsriMapAdapter extends BaseAdapter
{
    private Context                     context;
    private List<MapServiceModel>     	list;
    private LayoutInflater              layoutInflater;

    public EsriMapAdapter(Context context, List<MapServiceModel> list)
    {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    public int getCount()
    {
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
            convertView = layoutInflater.inflate(R.layout.esri_map_list_item, null);
            viewHolder.esriLayout = (RelativeLayout) convertView.findViewById(R.id.esri_layout);
            viewHolder.esriMapName = (TextView) convertView.findViewById(R.id.maps_esri_type);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.maps_esri_status);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        synchronized (list)
        {
            if (list.size() > position && position > -1 && list.get(position) != null)
            {
                MapServiceModel mapServiceModel = list.get(position);
                viewHolder.esriMapName.setText(mapServiceModel.getName());
                // A null check state is shown as not selected.
                boolean isCheck = mapServiceModel.getIsCheck() != null && mapServiceModel.getIsCheck();
                viewHolder.status.setVisibility(isCheck ? View.VISIBLE : View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Makes the base map at position the one shown: it is checked and every other base map is
     * unchecked. Each model is saved; the map applies the choice when the dialog is dismissed.
     */
    public void setEsriStatusShow(int position)
    {
        synchronized (list)
        {
            for (int i = 0; i < list.size(); i++)
            {
                MapServiceModel mapServiceModel = list.get(i);
                if (mapServiceModel != null)
                {
                    mapServiceModel.setIsCheck(i == position);
                    mapServiceModel.save();
                }
            }
        }
        notifyDataSetChanged();
    }

    /*package local*/
    class ViewHolder
    {
        RelativeLayout esriLayout;
        TextView       esriMapName;
        ImageView      status;
    }
}

/*
 * Shows map service layers in an expandable list: each group is a MapServiceModel and its children
 * are the LayersInfoModel entries stored in the shared map under that service's name. Toggling a
 * child's checkbox sets that layer active or inactive, saves it at once and raises a flag the host
 * reads through isLayersStatusChanged and clears through setLayersInfoChanged. getChild,
 * getChildrenCount and child binding read the map while synchronized on it. Child rows are cached
 * per position rather than recycled through convertView.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayersAdapter extends BaseExpandableListAdapter {

    /**
     * Built from the constructor list with null services skipped, or replaced as given by
     * setLayersTypeStatusList; group positions index into it.
     */
    private List<MapServiceModel> layersType;
    /**
     * Layers keyed by service name; every service name in layersType needs a list here.
     */
    private Map<String, List<LayersInfoModel>> map;
    private LayoutInflater parentLayoutInflater;
    private LayoutInflater childLayoutInflater;
    /**
     * Set on the first user toggle and stays true until setLayersInfoChanged(false).
     */
    private boolean isLayersInfoChanged = false;
    /**
     * Child row views keyed by "group-child" position, kept for the adapter's lifetime.
     */
    private Map<String, View> mViewMap;

    public LayersAdapter(Context mContext, List<MapServiceModel> mLayersType,
            Map<String, List<LayersInfoModel>> map) {
        this.map = map;
        layersType = new ArrayList<MapServiceModel>();
        // Copies while holding the list's lock; null services are dropped, so group positions
        // count only non-null entries.
        synchronized (mLayersType) {
            final int count = mLayersType.size();
            for (int i = 0; i < count; i++) {
                MapServiceModel itemMapService = mLayersType.get(i);
                if (itemMapService != null) {
                    layersType.add(itemMapService);
                }
            }
        }

        parentLayoutInflater = LayoutInflater.from(mContext);
        childLayoutInflater = LayoutInflater.from(mContext);
        mViewMap = new HashMap<String, View>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        synchronized (map) {
            return map.get(layersType.get(groupPosition).getName()).get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // child views are cached per "group-child" position key
        ChildViewHolder childViewHolder;
        // convertView is ignored: each position gets its own view the first time and the same view
        // afterwards, so the cache grows with every distinct position shown.
        if (mViewMap.get(groupPosition + "-" + childPosition) == null) {
            childViewHolder = new ChildViewHolder();
            View view = childLayoutInflater.inflate(R.layout.layers_list_item,
                    null);
            childViewHolder.layersCb = (CheckBox) view
                    .findViewById(R.id.layers_visible_cb);
            childViewHolder.layersLayout = (RelativeLayout) view
                    .findViewById(R.id.layers_list_content_layout);
            childViewHolder.layersName = (TextView) view
                    .findViewById(R.id.layers_name);
            view.setTag(childViewHolder);
            mViewMap.put(groupPosition + "-" + childPosition, view);

        } else {
            childViewHolder = (ChildViewHolder) mViewMap.get(
                    groupPosition + "-" + childPosition).getTag();
        }


        synchronized (map) {
            childViewHolder.layersName.setText(map
                    .get(layersType.get(groupPosition).getName())
                    .get(childPosition).getName());
            // The previous bind's listener is cleared first, so this setChecked does not save or
            // set isLayersInfoChanged.
            childViewHolder.layersCb.setOnCheckedChangeListener(null);
            childViewHolder.layersCb.setChecked(map
                    .get(layersType.get(groupPosition).getName())
                    .get(childPosition).isActive());
            childViewHolder
                    .layersCb
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(
                                CompoundButton buttonView, boolean isChecked) {
                            // Looks the list up again on each toggle, so it acts on whichever
                            // service list and map are current at that moment.
                            String layersTypeStr = layersType.get(groupPosition)
                                    .getName();
                            List<LayersInfoModel> layersInfoList = map
                                    .get(layersTypeStr);

                            // Same as setActive(isChecked); one save happens per toggle.
                            if (isChecked) {
                                layersInfoList.get(childPosition).setActive(
                                        true);
                            } else {
                                layersInfoList.get(childPosition).setActive(
                                        false);
                            }

                            layersInfoList.get(childPosition).save();

                            if (!isLayersInfoChanged) {
                                isLayersInfoChanged = true;
                            }
                        }
                    });
        }
        // Returns the cached view for this key, created above if it was missing.
        return mViewMap.get(groupPosition + "-" + childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        synchronized (map) {
            return map.get(layersType.get(groupPosition).getName()).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return layersType == null ? null : layersType.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return layersType.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        // Group rows are recycled through convertView, with the holder kept in the view's tag.
        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = parentLayoutInflater.inflate(R.layout.layers_title,
                    null);
            parentViewHolder.agencyType = (TextView) convertView
                    .findViewById(R.id.agency_type_text);
            parentViewHolder.splitView = convertView
                    .findViewById(R.id.layers_split_header);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        parentViewHolder.agencyType.setText(layersType.get(groupPosition)
                .getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public Map<String, List<LayersInfoModel>> getLayersTypeStatusList() {
        return map;
    }

    public void setLayersTypeStatusList(List<MapServiceModel> mLayersType,
            Map<String, List<LayersInfoModel>> map) {
        // Takes both collections as given, without copying or dropping nulls, and keeps the cached
        // child views; each rebind resets their name, checked state and listener.
        this.map = map;
        this.layersType = mLayersType;
        notifyDataSetChanged();
    }

    /**
     * Holds the group row's title view, found once per inflated row.
     */
    class ParentViewHolder {
        TextView agencyType;
        View splitView;
    }

    /**
     * Holds the child row's views, stored in the row's tag.
     */
    class ChildViewHolder {
        CheckBox layersCb;
        TextView layersName;
        RelativeLayout layersLayout;
    }
    
    public boolean isLayersStatusChanged(){
    	return isLayersInfoChanged;
    }
    
    public void setLayersInfoChanged(boolean isLayersInfoChanged){
    	this.isLayersInfoChanged = isLayersInfoChanged;
    }

}

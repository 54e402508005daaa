/*
 * Shows record types with a checkbox each and keeps the choices inside recordTypeList itself: each
 * element is a single-entry map from a RefRecordTypeModel to its selected flag. Ticking a box
 * swaps in a new map at that position, so getSelectItems returns the current choices, while
 * mCheckedStates mirrors the flags by index. clearStates resets every flag to false and redraws.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordTypeAdapter extends BaseAdapter {

	private ArrayList<HashMap<RefRecordTypeModel, Boolean>> recordTypeList;
    private Context mContext;
    private ArrayList<Boolean> mCheckedStates = null;
    
    public RecordTypeAdapter(Context context, ArrayList<HashMap<RefRecordTypeModel, Boolean>> recordTypeList) {
        super();
       
        this.recordTypeList = recordTypeList;
        mContext = context;       
        mCheckedStates = new ArrayList<Boolean>();
        // Copies each map's only value as the starting flag; recordTypeList must be non-null here.
        for (int i = 0; i < this.recordTypeList.size(); i++) {
        	 mCheckedStates.add(this.recordTypeList.get(i).entrySet().iterator().next().getValue());        	 
        }
    }

    @Override
    public int getCount() {
        return recordTypeList == null ? 0 : recordTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
  
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final int pos = position;
    	HashMap<RefRecordTypeModel, Boolean> recordTypeMap = recordTypeList.get(position);
    	// The map's only key is the type shown in this row.
    	final RefRecordTypeModel recordType = recordTypeMap.entrySet().iterator().next().getKey();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.record_type_listitem, null);
        TextView recordTypeView = (TextView) view.findViewById(R.id.record_type_name);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.record_type_selected);
        recordTypeView.setText(recordTypeList.get(position).entrySet().iterator().next().getKey().getText());
        
        // Tapping anywhere on the row toggles the box, which in turn runs the change listener.
        view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBox.toggle();
			}
		});
        
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {							
				// A new map replaces the old one instead of updating it, so each element keeps a
				// single entry keyed by the same type.
				HashMap<RefRecordTypeModel, Boolean> modelMap = new HashMap<RefRecordTypeModel, Boolean>();
				modelMap.put(recordType, isChecked);
				mCheckedStates.set(pos, isChecked);
				recordTypeList.set(pos, modelMap);
			}
		});
    	// The listener is attached first, so restoring a true flag runs it and writes the same
    	// value back.
    	checkBox.setChecked(recordTypeList.get(position).entrySet().iterator().next().getValue());
        return view;
    }   
    
    public ArrayList<HashMap<RefRecordTypeModel, Boolean>> getSelectItems(){
    	return recordTypeList;
    }

	public void clearStates() {
		mCheckedStates.clear();
		for (int i = 0; i < this.recordTypeList.size(); i++){
			mCheckedStates.add(false);
			HashMap<RefRecordTypeModel, Boolean> map = new HashMap<RefRecordTypeModel, Boolean>();
			map.put(recordTypeList.get(i).entrySet().iterator().next().getKey(), false);
			recordTypeList.set(i, map);
		}
		notifyDataSetChanged();		
	}
    
}

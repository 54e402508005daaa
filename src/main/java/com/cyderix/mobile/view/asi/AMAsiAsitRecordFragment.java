/*
 * Hosts an AsiAsitView for a record and reports each ASI value edit or ASIT row change to an
 * optional AMEntityChangedListener, always passing null as the data. Unlike the inspection screen,
 * it saves nothing itself. initWithData must run after onCreateView. It fills the view and
 * installs this fragment as both delegates. A later call to either delegate setter replaces the
 * fragment, and from then on the listener no longer hears that kind of change.
 */
package com.cyderix.mobile.view.asi;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.uimodel.R;

import java.util.List;

/**
 * The representive fragment for asi and asit data.
 */
public class AMAsiAsitRecordFragment extends Fragment implements ASIValueChangeDelegate, ASITValueChangeDelegate {

    private AsiAsitView asiAsitView;
    private AMEntityChangedListener entityChangedListener;

    /**
     * Does nothing when no listener has been set.
     */
    private void onEntityChangedListener(Object data){
    	if(entityChangedListener != null){
    		entityChangedListener.onChanged(data);
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.asi_asit_fragment, container, false);
        asiAsitView = (AsiAsitView) rootView.findViewById(R.id.asi_asit_view);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initWithData(List<ASIFieldModel> asiFieldsList,
    		List<ASIFieldValueModel> asiFieldValueList,
            List<ASIFieldModel> asitRowFieldList,
            List<ASITFieldValueModel> asitRowValueList) {
        // The data is loaded first and the delegates are attached afterwards, so a delegate set
        // through the setters before this call is overwritten here.
        asiAsitView.initWithData(asiFieldsList, asiFieldValueList, asitRowFieldList, asitRowValueList);
        asiAsitView.setAsiValueChangeDelegate(this);
        asiAsitView.setAsitRowChangeDelegate(this);
    }

    public void setEntityChangedListener(AMEntityChangedListener entityChangedListener){
    	this.entityChangedListener = entityChangedListener;
    }

    public AsiAsitView getAsiAsitView(){
    	return asiAsitView;
    }

    public void setAsiValueChangeDelegate(ASIValueChangeDelegate asiValueChangeDelegate){
    	// Ignored while the view is not yet inflated; the delegate is not remembered for later.
    	if(asiAsitView != null){
    		asiAsitView.setAsiValueChangeDelegate(asiValueChangeDelegate);
    	}
    }

    public void setAsitRowChangeDelegate(ASITValueChangeDelegate asitRowChangeDelegate){
    	if(asiAsitView != null){
    		asiAsitView.setAsitRowChangeDelegate(asitRowChangeDelegate);
    	}
    }

    @Override
    public void didValueChange(ASIFieldModel asiFieldModel, Object valueObject) {
    	// The changed field and value are not forwarded; the listener only learns that something
    	// changed.
    	this.onEntityChangedListener(null);
    }

    @Override
    public void didASITRowChange(List<ASITFieldValueModel> asitRowValueList, ActionType actionType) {
    	this.onEntityChangedListener(null);
    }
}

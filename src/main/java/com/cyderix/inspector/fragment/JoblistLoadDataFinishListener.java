/*
 * Callback contract for job-list loading: one method delivers GIS settings with layer info lists
 * keyed by string, the other a record location per inspection.
 */
package com.cyderix.inspector.fragment;

import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.record.model.RecordLocationModel;

import java.util.List;
import java.util.Map;

public interface JoblistLoadDataFinishListener {
    
    public void onLoadGisSettingFinished(
            GisSettingModel gisSetting, Map<String,List<LayersInfoModel>> layerinfos);
    
    public void onLoadLocationFinished(Map<InspectionModel, RecordLocationModel> results) ;
}

/*
 * Fetches the GIS settings through V3Action and maps each configured map service to the
 * LayersInfoModel rows stored locally under its name. getGisSetting returns null when the request
 * throws or has no result. getDynamicMapLayerInfo takes that model and runs one Select per named
 * service. clearDynamicMapLayerInfo removes every stored LayersInfoModel row, after which the
 * built map holds only empty lists.
 */
package com.cyderix.mobile.util;

import com.cyderix.framework.action.V3Action;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GisSettingUtils {

	public static GisSettingModel getGisSetting() {
		GisSettingModel gisSettingModel = null;
		
		AMStrategy strategy = new AMStrategy();
		strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
		
		V3Action mAction = new V3Action();
		AMDataResponse<GisSettingModel> response = null;
		try {
			// Exceptions are logged and not rethrown, so callers see only a null result.
			response = mAction.getGisSettings(strategy, null);
		} catch (Exception e) {
			AMLogger.getLogger().error(e);
		}
		
		if (response != null && response.getResult() != null) {
			gisSettingModel = response.getResult();
		}
		
		return gisSettingModel;
	}
	
	public static Map<String,List<LayersInfoModel>> getDynamicMapLayerInfo(GisSettingModel gisSettingModel) {
		Map<String,List<LayersInfoModel>> dynamicMapLayer = new HashMap<String, List<LayersInfoModel>>();
		// Null input gives an empty map, never null.
		if (gisSettingModel == null || gisSettingModel.getMapServices() == null) {
			return dynamicMapLayer;
		}
		
		List<MapServiceModel> dynamicMapList = gisSettingModel.getMapServices();
		
		for (int i = 0; i < dynamicMapList.size(); i++) {
			MapServiceModel mapService = dynamicMapList.get(i);
			// A null entry is skipped; a non-null service without a name still gets an empty list,
			// stored under the null key.
			if (mapService == null || mapService.getName() == null) {
				if (mapService != null) {
					dynamicMapLayer.put(mapService.getName(), new ArrayList<LayersInfoModel>());
				}
				continue;
			}
			
			// Runs one query per service on the ServiceName column; a repeated service name
			// replaces the earlier entry.
			List<LayersInfoModel> layersInfo = new Select().from(LayersInfoModel.class).where("ServiceName = ?", mapService.getName()).execute();
			if (layersInfo != null) {
				dynamicMapLayer.put(mapService.getName(), layersInfo);
			} else {
				dynamicMapLayer.put(mapService.getName(), new ArrayList<LayersInfoModel>());
			}
		}
		
		return dynamicMapLayer;
	}
	
	public static void clearDynamicMapLayerInfo() {
		
		new Delete().from(LayersInfoModel.class).execute();
		
	}
}

/*
 * Refreshes inspections that already exist locally from HTTP data while keeping each row's local
 * data-source tag. deleteConditionData must run first on the same instance: it remembers the local
 * inspections matching the query conditions in locInsps and clears their stored inspection info.
 * saveToDB then saves only the incoming inspections whose ids it remembered, copying over the
 * remembered AMDataFrom. A null or empty batch goes to the base implementation.
 */
package com.cyderix.inspector.strategy;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.mobile.util.RDClearHelper;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Update inspection which its AMDataFrom is not Daily
 */
@SuppressWarnings("unchecked")
public class UpdateInspectionOutsideDailyStrategy extends AMStrategy {

	/**
	 * Keyed by inspection id. deleteConditionData fills it and nothing clears it, so entries last
	 * as long as the instance.
	 */
	private HashMap<Long, InspectionModel> locInsps = new HashMap<Long, InspectionModel>();

	public UpdateInspectionOutsideDailyStrategy() {
		super(AMAccessStrategy.HttpDB);
	}

	@Override
	protected Boolean deleteConditionData(Class<? extends AMBaseModel> clazz) {
		List<InspectionModel> insps = new Select().from(InspectionModel.class).where(getQueryConditions()).execute();
		for (InspectionModel insp : insps) {
			locInsps.put(insp.getId(), insp);
			
			RDClearHelper.clearInspectionInfo(String.valueOf(insp.getId()));
			
		}
		return true;
	}

	@Override
	protected List<? extends AMBaseModel> saveToDB(List<? extends AMBaseModel> items) throws Exception {
		//no items returned: leave it to the default handling
		List<InspectionModel> results;
		if (items == null || items.isEmpty()) {
			results = (List<InspectionModel>)super.saveToDB(items);
		} else {
			//keep AMDataFrom
			results = new ArrayList<InspectionModel>();
			List<InspectionModel> apiInsps = (List<InspectionModel>) items;
			for (InspectionModel insp : apiInsps) {
				// Incoming inspections with no remembered local copy are dropped, not saved.
				if (locInsps.containsKey(insp.getId())) {
					InspectionModel m = locInsps.get(insp.getId());
					insp.setAmDataFrom(m.getAmDataFrom());
					insp.setOldStatus(insp.getStatus_value());
					insp.save();
					results.add(insp);
				}
			}
		}
		return results;
	}

	
}

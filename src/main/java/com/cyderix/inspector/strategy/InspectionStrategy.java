package com.cyderix.inspector.strategy;

import android.text.TextUtils;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.sqlite.SQLiteManager;
import com.cyderix.inspector.Constant;
import com.cyderix.mobile.util.RDClearHelper;
import com.cyderix.sqlite.framework.query.From;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inspection persistence strategy. Rows saved from a download are tagged Daily, and their current
 * status is copied into the old status.
 */
public class InspectionStrategy extends AMStrategy {

	public InspectionStrategy() {
		super();
	}

	public InspectionStrategy(AMAccessStrategy strategy) {
		super(strategy);
	}

	public InspectionStrategy(int offset, int limit) {
		super(offset, limit);
	}

	/**
	 * delete conditional data from local database:
	 * 1.first get all conditional meeting data from the database.
	 * 
	 * 2. then clear the InspectionInfo
	 * 
	 * @param clazz model class
	 * @return result of delete or not.
	 */
	@Override
	protected Boolean deleteConditionData(Class<? extends AMBaseModel> clazz) {

		// With empty query conditions the select has no where clause, so every inspection row is
		// matched and cleared.
		From sqlQuery = new Select().from(clazz);
		if (!TextUtils.isEmpty(getQueryConditions())) {
			sqlQuery = sqlQuery.where(getQueryConditions());
		}
		
		boolean isDeleted = false;
		try {
			List<InspectionModel> insps = sqlQuery.execute();
			for (InspectionModel insp : insps) {
				
				// Rows are not removed with a delete query here. The info of each matched
				// inspection is cleared through RDClearHelper, keyed by its id as text.
				RDClearHelper.clearInspectionInfo(String.valueOf(insp.getId()));
				
				
			}
			// Reached only when the query and every clear finished. An exception returns false,
			// but clears already done are not undone.
			isDeleted = true;
		} catch (Exception e) {
			AMLogger.getLogger().error(e);
		}
		
		return isDeleted;
	}

	/**
	 * check data that existed in Database.
	 * 
	 * @param claz model class
	 * @return the rows matching the query conditions, paged by offset and
	 *         limit when a limit is set.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends AMBaseModel> List<T> existedInDB(Class<? extends AMBaseModel> claz) {
		From sqlQuery = new Select().from(claz);
		if (!TextUtils.isEmpty(getQueryConditions())) {
			sqlQuery = sqlQuery.where(getQueryConditions());
		}
		// A limit of zero means no paging: all matching rows are returned and offset is ignored.
		return limit == 0 ? sqlQuery.execute() : sqlQuery.offset(offset).limit(
				limit).execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<? extends AMBaseModel> saveToDB(List<? extends AMBaseModel> items) {
		// Local rows are read once, before the loop. Items saved during this call are not added to
		// the list.
		List<InspectionModel> locInspections = new Select().from(
				InspectionModel.class).execute();
		List<InspectionModel> results = new ArrayList<InspectionModel>();
		if (items != null) {
			List<InspectionModel> list = (List<InspectionModel>) items;

			// The whole batch runs in one transaction. If save throws, setTransactionSuccessful is
			// skipped, the finally still ends the transaction, and the exception propagates.
			SQLiteManager.beginTransaction();
			try {
				for (InspectionModel t : list) {
					if (processingVaildData(locInspections, t)) {
						t.setOldStatus(t.getStatus_value());
						t.setAmDataFrom(AMDataFrom.Daily);
						t.save();
						results.add(t);
					}
				}
				SQLiteManager.setTransactionSuccessful();
			} finally {
				SQLiteManager.endTransaction();
			}
		}
		return results;
	}

	/**
	 * Make sure that common inspection completed status is not saved in local
	 * database for Offline Mobile even if it exists in HTTP Server, and that
	 * inspections already stored locally are not saved again.
	 * 
	 * @param models
	 * @param toBeVerifiedDate
	 * @return
	 */
	private boolean processingVaildData(List<InspectionModel> models,
			InspectionModel toBeVerifiedDate) {
		boolean isValid = false;
		// Inspections whose result type is in the completed set are never saved. Any other
		// inspection is rejected only when its id matches a local row.
		if (!Arrays.asList(Constant.INSPECTION_COMPLETED_STATUS).contains(
				toBeVerifiedDate.getResultType())) {
			isValid = true;
			for (InspectionModel model : models) {
				if (model.getId().equals(toBeVerifiedDate.getId())) {
					isValid = false;
					break;
				}
			}
		}
		return isValid;
	}
}

/*
 * Stores records from a search or favourites listing in the local database, tagging each as
 * Favourite. Reading works as in the base strategy. Saving reads every local RecordModel once,
 * then in one transaction saves only the incoming records whose id, ignoring case, is not already
 * stored, and returns those records.
 */
package com.cyderix.inspector.strategy;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.sqlite.SQLiteManager;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordStrategy extends AMStrategy {

	public SearchRecordStrategy() {
		super();
	}

	public SearchRecordStrategy(int offset, int limit) {
		super(offset, limit);
	}

	public SearchRecordStrategy(AMAccessStrategy strategy) {
		super(strategy);
	}

	@Override
	protected <T extends AMBaseModel> List<T> existedInDB(
			Class<? extends AMBaseModel> claz) {
		// Delegates unchanged, so query conditions, offset and limit behave as the base class
		// defines them.
		return super.existedInDB(claz);
	}

	@Override
	protected List<? extends AMBaseModel> saveToDB(
			List<? extends AMBaseModel> items) throws Exception {
		List<RecordModel> localRecords = new Select()
				.from(RecordModel.class).execute();
		List<RecordModel> results = new ArrayList<RecordModel>();
		if (items != null) {
			List<RecordModel> list = (List<RecordModel>) items;

			SQLiteManager.beginTransaction();

			try {
				for (RecordModel t : list) {
					// Only records missing locally are saved; their current status is copied into
					// old status first.
					if (!contains(localRecords, t)) {
						t.setOldStatus(t.getStatus_value());
						t.setAmDataFrom(AMDataFrom.Favourite);
						t.save();
						results.add(t);
					}
				}
				// Reached only if every save returned; an exception skips this and goes straight
				// to endTransaction in finally.
				SQLiteManager.setTransactionSuccessful();
			} finally {
				SQLiteManager.endTransaction();
			}
		}
		return results;
	}

	private boolean contains(List<RecordModel> models, RecordModel record) {
		boolean isExist = false;
		for (RecordModel item : models) {
			if (item.getId().equalsIgnoreCase(record.getId())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
}

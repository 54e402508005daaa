/*
 * Stores related records from a remote source in the local database, skipping any whose id is
 * already stored locally. saveToDB reads every local RecordModel once, then in one transaction
 * saves each new record tagged as Related and returns only the records it saved.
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

public class RelatedRecordStrategy extends AMStrategy {

	public RelatedRecordStrategy() {
		super();
	}

	public RelatedRecordStrategy(int offset, int limit) {
		super(offset, limit);
	}

	public RelatedRecordStrategy(AMAccessStrategy strategy) {
		super(strategy);
	}

	/**
	 * Returns an empty list when items is null; the cast assumes every item is a RecordModel.
	 */
	@Override
	protected List<? extends AMBaseModel> saveToDB(List<? extends AMBaseModel> items) throws Exception {
		// Loaded once before the loop, so two incoming records that share an id both pass the
		// check and are both saved.
		List<RecordModel> localRecords = new Select().from(RecordModel.class).execute();
		List<RecordModel> results = new ArrayList<RecordModel>();
		if (items != null) {
			List<RecordModel> list = (List<RecordModel>) items;

			SQLiteManager.beginTransaction();

			try {
				for (RecordModel t : list) {
					if (!contains(localRecords, t)) {
						t.setOldStatus(t.getStatus_value());
						t.setAmDataFrom(AMDataFrom.Related);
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
			// Ids compare ignoring case, so "ab" and "AB" count as the same record.
			if (item.getId().equalsIgnoreCase(record.getId())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
}

/*
 * Builds default inspection search criteria from stored app settings, and turns inspection or
 * record lists into per-item maps. getInspectonSearchConditions reads every AppSettingModel row
 * from the local database and widens a today-to-today schedule range by the configured day counts.
 * The two init methods choose between the full local table in preview and a caller's list. They
 * then append one single-entry map per item, keyed by the model with the value false, to the list
 * passed in.
 */
package com.cyderix.inspector;

import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspection.model.InspectionSearchRequest;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DataHelper {
	/**
	 * Return the basic InspectionSearchRequest
	 */
	public static InspectionSearchRequest getInspectonSearchConditions() {
		Date date = new Date();
		String openedDateFrom = DateUtil.toDateString(date);
		String openedDateTo = DateUtil.toDateString(date);
		// get InspAppSetting_JobList_DaysBefore,
		// InspAppSetting_JobList_DaysAfter settings
		List<AppSettingModel> appSettings = new Select().from(
				AppSettingModel.class).execute();

		if (appSettings != null) {
			for (AppSettingModel item : appSettings) {
				String keyName = item.getKey();
				// A fresh Calendar per setting keeps the before and after shifts independent. For
				// example, on the 10th, DaysBefore "3" and DaysAfter "5" give a range of the 7th
				// to the 15th.
				Calendar now = Calendar.getInstance(Locale.US);
				if (Constant.APPSETTING_JOBLIST_DAYSBEFORE_KEY
						.equalsIgnoreCase(keyName)) {
					// A value that is not a whole number throws NumberFormatException, which is
					// not caught here.
					int dayCount = Integer.parseInt(item.getValue());
					now.add(Calendar.DATE, -dayCount);
					openedDateFrom = DateUtil.toDateString(now.getTime());
				} else if (Constant.APPSETTING_JOBLIST_DAYSAFTER_KEY
						.equalsIgnoreCase(keyName)) {
					int dayCount = Integer.parseInt(item.getValue());

					now.add(Calendar.DATE, dayCount);
					openedDateTo = DateUtil.toDateString(now.getTime());
				}
			}
		}

		InspectionSearchRequest inspSearch = new InspectionSearchRequest();
		inspSearch.setScheduleDateFrom(DateUtil.toDate(openedDateFrom));
		inspSearch.setScheduleDateTo(DateUtil.toDate(openedDateTo));
		// Without a logged-in user id, the request carries no inspector filter.
		if (InspectorApp.loginInfo != null
				&& InspectorApp.loginInfo.getUserId() != null) {
			inspSearch.setInspectorId(InspectorApp.loginInfo.getUserId());
		}
		inspSearch.setCategory(Constant.INSPECTION_SEARCH_CONDITION_CATEGORY);
		return inspSearch;
	}

	public static void initInspectionResultData(
			List<HashMap<InspectionModel, Boolean>> inspectionList,
			List<InspectionModel> resultList, boolean isPreView) {

		List<InspectionModel> getInspectionList;
		// In preview the given resultList is ignored. The target list is appended to and never
		// cleared, so calling twice adds each item twice.
		if (isPreView) {
			getInspectionList = new Select().from(InspectionModel.class)
					.execute();
		} else {
			getInspectionList = resultList;

		}

		if (getInspectionList != null && getInspectionList.size() > 0) {
			for (InspectionModel inspectionModel : getInspectionList) {

				HashMap<InspectionModel, Boolean> recordMap = new HashMap<InspectionModel, Boolean>();
				recordMap.put(inspectionModel, false);

				inspectionList.add(recordMap);
			}
		}
	}

	public static void initRecordResultData(
			List<HashMap<RecordModel, Boolean>> recordsList,
			List<RecordModel> resultList, boolean isPreview) {

		List<RecordModel> getrecordList;
		// Works like initInspectionResultData: a null or empty source adds nothing, and the target
		// list is only appended to.
		if (isPreview) {
			getrecordList = new Select().from(RecordModel.class).execute();
		} else {

			getrecordList = resultList;
		}

		if (getrecordList != null && getrecordList.size() > 0) {
			for (int i = 0; i < getrecordList.size(); i++) {

				HashMap<RecordModel, Boolean> recordMap = new HashMap<RecordModel, Boolean>();
				RecordModel recordModel = getrecordList.get(i);
				recordMap.put(recordModel, false);

				recordsList.add(recordMap);

			}
		}
	}

}

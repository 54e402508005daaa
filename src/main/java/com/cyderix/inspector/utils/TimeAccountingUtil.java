/*
 * Reads time-accounting records and inspections from the local database through the Select query
 * builder, groups records under their inspection, and adds up durations into an HH:mm string. Each
 * total method feeds hour:minute strings into parseTotalHours, which accumulates hours and minutes
 * separately in a two-slot int array. countTotalHours then carries whole minutes into hours, and
 * formatTime pads the result. The class also returns fixed, hard-coded choice lists for
 * time-accounting types and vehicles, and recolors a list row to show selection. All members are
 * static and keep no state between calls.
 */
package com.cyderix.inspector.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.util.SQLUtils;
import com.cyderix.timeaccounting.model.TimeAccountingModel;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TimeAccountingUtil {
//	没有工时数据时的默认工时： 00:00
	public static final String DEFAULT_TOTAL_TIME = "00:00";
	
	/**
	 * 获得按照检查项分组的工时统计：
	 * 第一级为检查项，第二级为该检查项下的工时
	 */
	public static LinkedHashMap<InspectionModel, List<TimeAccountingModel>> getTimeAccountingGroupList() {
		// Insertion order follows the order the inspection query returns, so callers iterating the
		// map see inspections in that order.
		LinkedHashMap<InspectionModel, List<TimeAccountingModel>> timeAccountingMap = new LinkedHashMap<InspectionModel, List<TimeAccountingModel>>();
		
		// A set, so an inspection referenced by several records appears only once in the IN
		// clause.
		Set<String> inspectionIds = new HashSet<String>();
		List<TimeAccountingModel> timeAccountingList = new Select()
				.from(TimeAccountingModel.class)
				.execute();
		if (timeAccountingList != null && timeAccountingList.size() > 0) {
			for (TimeAccountingModel timeAccounting : timeAccountingList) {
				inspectionIds.add(String.valueOf(timeAccounting.getEntityId()));
			}
		}
		
		// %1$S is the uppercase string conversion, so the joined id text is uppercased before it
		// goes into the where clause.
		String sqlFormatStr = String.format("Id IN (%1$S)", SQLUtils.joinIn(inspectionIds.toArray(new String[inspectionIds.size()])));
		List<InspectionModel> inspectionList = new Select()
				.from(InspectionModel.class)
				.where(sqlFormatStr)
				.execute();
		if (inspectionList != null && inspectionList.size() > 0) {
			for (InspectionModel inspection : inspectionList) {
				// 对该检查项下面的所有工时，分类，然后放到各自的list里面
				List<TimeAccountingModel> childList = new ArrayList<TimeAccountingModel>();
				// Scans every record for every inspection, so cost grows with inspections times
				// records; a record is kept only when its entity id equals the inspection id as a
				// string.
				for (TimeAccountingModel timeAccounting : timeAccountingList) {
					if (String.valueOf(inspection.getId()).equals(timeAccounting.getEntityId())) {
						childList.add(timeAccounting);
					}
				}
				
				timeAccountingMap.put(inspection, childList);
			}
		}
		
		return timeAccountingMap;
	}
	
	/**
	 * 获得不按照检查项分组的、某个检查项下的工时列表
	 * @return List<TimeAccountingModel>
	 */
	public static List<TimeAccountingModel> getTimeAccountingNoGroupList(Long inspectionId) {
		// Starts as an empty list, so a null, zero or negative id returns an empty list without
		// querying.
		List<TimeAccountingModel> timeAccountingList = new ArrayList<TimeAccountingModel>();
		if (inspectionId != null && inspectionId > 0) {
			// Matches on entity id and on entity type, where the type literal uppercases to
			// INSPECTION; the id goes into the clause as quoted text.
			timeAccountingList = new Select()
					.from(TimeAccountingModel.class)
					.where(" EntityId = '" + inspectionId + "' and EntityType = '" + "Inspection".toUpperCase() + "'")
					.execute();
		}
		
		return timeAccountingList;
	}
	
	/**
	 * 加上全部的工时，比如：
	 * NA：工时1.5
	 * @return String
	 */
	public static String countGroupTotalHours(LinkedHashMap<InspectionModel, List<TimeAccountingModel>> timeAccountingsOfInspectionMaps) {
		// Index 0 accumulates hours and index 1 minutes; minutes are not carried into hours until
		// countTotalHours runs.
		int totalHours[] = {0, 0};
		
		if (timeAccountingsOfInspectionMaps != null && timeAccountingsOfInspectionMaps.size() > 0) {
			Iterator iterator = timeAccountingsOfInspectionMaps.entrySet().iterator();
	        while (iterator.hasNext()) {
	            // Only the inspection key is read; the record list stored as the value does not
	            // enter the total.
	            Map.Entry<InspectionModel,List<TimeAccountingModel>> entry = (Entry<InspectionModel, List<TimeAccountingModel>>) iterator.next();
	            if (entry.getKey() != null) {
	            	// Round-trips the inspection's total time through minutes so it arrives as an
	            	// hour:minute string that parseTotalHours can split.
	            	int minute = DateUtil.toMinute(entry.getKey().getTotalTime());
	    			totalHours = parseTotalHours(DateUtil.toHourMinuteString(minute), "\\:", totalHours);
				}
	        }
		}
		
		return countTotalHours(totalHours);
	}
	
	/**
	 * 加上全部的工时，比如：
	 * NA：工时1.5
	 * @return String
	 */
	public static String countNoGroupTotalHours(List<TimeAccountingModel> timeAccountingsList) {
		int totalHours[] = {0, 0};
		
		if (timeAccountingsList != null && timeAccountingsList.size() > 0) {
			for (TimeAccountingModel timeAccountingModel : timeAccountingsList) {
				// Each duration is expected as hours:minutes; a null or empty duration, or one
				// without a colon, adds nothing.
				totalHours = parseTotalHours(timeAccountingModel.getDuration(), "\\:", totalHours);
			}
		}
		
		return countTotalHours(totalHours);
	}
	
	/**
	 * 将检查项的totalTime转换成HH：mm,再在这层去parse
	 * @return String
	 */
	public static String countInspectionTotalHours(long inspectionId) {
		// When no inspection has this id, the accumulator stays {0, 0} and the result is 00:00.
		InspectionModel inspectionModel = (InspectionModel) new Select().from(InspectionModel.class).where(" Id =? ", inspectionId).executeSingle();
		int totalhour[] = {0, 0};
		if (inspectionModel != null) {
			int minute = DateUtil.toMinute(inspectionModel.getTotalTime());
			totalhour = parseTotalHours(DateUtil.toHourMinuteString(minute), "\\:", totalhour);
		}
		
		return countTotalHours(totalhour);
	}
	
	/**
	 * 取得本地所有EntityType为N/A的单独添加的工时
	 * @return List<TimeAccountingModel>
	 */
	public static List<TimeAccountingModel> getAllTimeAccountingList() {
		// Filters on the literal type N/A, so records tied to an inspection are not returned.
		List<TimeAccountingModel> timeAccountingList = new Select().from(TimeAccountingModel.class).where(" EntityType =? ", "N/A").execute();
		return timeAccountingList;
	}
	
	/**
	 * 统计总工时  拼接成HH：mm
	 * @param totalHours
	 * @return String
	 */
	public static String countTotalHours(int totalHours[]) {
		// Carries whole hours out of the minute slot: {1, 135} becomes 1 + 2 = 3 hours with
		// remainder 15, giving 03:15. Slot 0 of the caller's array is changed in place, while slot
		// 1 keeps the uncarried minutes.
		totalHours[0] += totalHours[1] / 60;
		int remainderMinute = totalHours[1] % 60;

		return formatTime(totalHours[0], remainderMinute);
	}
	
	/**
	 * 根据不同的splitCharacter去解析每个时间, 并随时计算总的时间
	 * @param totalHours 待解析的时间
	 * @param splitCharacter 分隔符
	 * @param totalHour 累计的小时和分钟
	 * @return int[]
	 */
	private static int[] parseTotalHours(String totalHours, String splitCharacter, int totalHour[]) {
		if (Utils.isNotEmpty(totalHours)) {
			// The separator is a regex in which the escaped colon matches a literal colon; parts
			// past the second are ignored, so 01:30:00 adds 1 hour and 30 minutes.
			String[] totalArray = totalHours.split(splitCharacter);
			if (totalArray != null && totalArray.length > 1) {
				// 计算总的时间
				totalHour[0] = totalHour[0] + Integer.parseInt(totalArray[0]);
				totalHour[1] = totalHour[1]+  Integer.parseInt(totalArray[1]);
			}
		}
		
		return totalHour;
	}
	
	/**
	 * 拼接时间
	 * @return String
	 */
	private static String formatTime(int hours, int minute) {
		// Pads each part to at least two digits; values of 100 or more print in full, so 125 hours
		// and 5 minutes gives 125:05.
		String hourTimeStr = null;
		if (hours < 10) {
			hourTimeStr = String.valueOf("0" + hours);
		} else {
			hourTimeStr = String.valueOf(hours);
		}
		String minuteTimeStr = null;
		if (minute < 10) {
			minuteTimeStr = String.valueOf("0" + minute);
		} else {
			minuteTimeStr = String.valueOf(minute);
		}
		
		String totalTime = hourTimeStr + ":" + minuteTimeStr;
		if (!Utils.isNotEmpty(totalTime)) {
			totalTime = DEFAULT_TOTAL_TIME;
		}
		
		return totalTime;
	}
	
	/**
	 * Returns a fixed preview of time-accounting types without touching the database: five group
	 * names, each mapped to a new list whose models carry that same name as group id and use one
	 * string for both text and value. The LinkedHashMap keeps the groups in the order they are
	 * put.
	 */
	public static LinkedHashMap<String, List<TimeAccountingTypeModel>> getTimeAccountingTypePriviewDatas() {
		LinkedHashMap<String, List<TimeAccountingTypeModel>> timeAccountingMap = new LinkedHashMap<String, List<TimeAccountingTypeModel>>();
		
		List<TimeAccountingTypeModel> timeAccountingTypeModels = new ArrayList<TimeAccountingTypeModel>();
		TimeAccountingTypeModel model = new TimeAccountingTypeModel();
		model.setGroupId("Building Permit");
		model.setText("Fire Inspection");
		model.setValue("Fire Inspection");
		timeAccountingTypeModels.add(model);
		TimeAccountingTypeModel model_1 = new TimeAccountingTypeModel();
		model_1.setGroupId("Building Permit");
		model_1.setText("Water Inspection");
		model_1.setValue("Water Inspection");
		timeAccountingTypeModels.add(model_1);
		timeAccountingMap.put("Building Permit", timeAccountingTypeModels);
		
		List<TimeAccountingTypeModel> timeAccountingTypeModels_2 = new ArrayList<TimeAccountingTypeModel>();
		TimeAccountingTypeModel model_2 = new TimeAccountingTypeModel();
		model_2.setGroupId("Building remodel");
		model_2.setText("Fire Inspection");
		model_2.setValue("Fire Inspection");
		timeAccountingTypeModels_2.add(model_2);
		TimeAccountingTypeModel model_3 = new TimeAccountingTypeModel();
		model_3.setGroupId("Building remodel");
		model_3.setText("Other Inspections");
		model_3.setValue("Other Inspections");
		timeAccountingTypeModels_2.add(model_3);
		TimeAccountingTypeModel model_4 = new TimeAccountingTypeModel();
		model_4.setGroupId("Building remodel");
		model_4.setText("Water Inspection");
		model_4.setValue("Water Inspection");
		timeAccountingTypeModels_2.add(model_4);
		timeAccountingMap.put("Building remodel", timeAccountingTypeModels_2);
		
		List<TimeAccountingTypeModel> timeAccountingTypeModels_3 = new ArrayList<TimeAccountingTypeModel>();
		TimeAccountingTypeModel model_5 = new TimeAccountingTypeModel();
		model_5.setGroupId("Electrical Permit");
		model_5.setText("Fire Inspection");
		model_5.setValue("Fire Inspection");
		timeAccountingTypeModels_3.add(model_5);
		TimeAccountingTypeModel model_6 = new TimeAccountingTypeModel();
		model_6.setGroupId("Electrical Permit");
		model_6.setText("Water Inspection");
		model_6.setValue("Water Inspection");
		timeAccountingTypeModels_3.add(model_6);
		timeAccountingMap.put("Electrical Permit", timeAccountingTypeModels_3);
		
		List<TimeAccountingTypeModel> timeAccountingTypeModels_4 = new ArrayList<TimeAccountingTypeModel>();
		TimeAccountingTypeModel model_7 = new TimeAccountingTypeModel();
		model_7.setGroupId("Planning Counter Tasks");
		model_7.setText("Water Inspection");
		model_7.setValue("Water Inspection");
		timeAccountingTypeModels_4.add(model_7);
		timeAccountingMap.put("Planning Counter Tasks", timeAccountingTypeModels_4);
		
		List<TimeAccountingTypeModel> timeAccountingTypeModels_5 = new ArrayList<TimeAccountingTypeModel>();
		TimeAccountingTypeModel model_8 = new TimeAccountingTypeModel();
		model_8.setGroupId("Remodel Tasks");
		model_8.setText("Water Inspection");
		model_8.setValue("Water Inspection");
		timeAccountingTypeModels_5.add(model_8);
		timeAccountingMap.put("Remodel Tasks", timeAccountingTypeModels_5);
		
		return timeAccountingMap;
	}
	
	/**
	 * Returns a new list of four fixed vehicle choices in this order, each with identical text and
	 * value.
	 */
	public static List<StandardChoicesItemModel> getVehicleDataSource() {
		List<StandardChoicesItemModel> vehicleDataSource = new ArrayList<StandardChoicesItemModel>();
		StandardChoicesItemModel choicesModel = new StandardChoicesItemModel();
		choicesModel.setText("Agency-owned car");
		choicesModel.setValue("Agency-owned car");
		vehicleDataSource.add(choicesModel);
		StandardChoicesItemModel choicesModel_2 = new StandardChoicesItemModel();
		choicesModel_2.setText("Cherry picker");
		choicesModel_2.setValue("Cherry picker");
		vehicleDataSource.add(choicesModel_2);
		StandardChoicesItemModel choicesModel_3 = new StandardChoicesItemModel();
		choicesModel_3.setText("Dump truck");
		choicesModel_3.setValue("Dump truck");
		vehicleDataSource.add(choicesModel_3);
		StandardChoicesItemModel choicesModel_4 = new StandardChoicesItemModel();
		choicesModel_4.setText("Street Cleaner");
		choicesModel_4.setValue("Street Cleaner");
		vehicleDataSource.add(choicesModel_4);
		
		return vehicleDataSource;
	}
	
	/**
	 * Restyles a list row to show selection, choosing the selected or normal background selector
	 * and white text on every known field when selected. Unselected colors differ by field: type
	 * and duration use low_black, group uses deep_fluorescent_white, and date and time use
	 * water_mark. A null row does nothing; otherwise mContext must be non-null.
	 */
	public static void setBackgroundColor(Context mContext, View convertView, boolean isSelected) {
		if (convertView != null) {
			int selectorColor = mContext.getResources().getColor(R.color.white);
			int unSelectColor = mContext.getResources().getColor(R.color.low_black);
			int color = mContext.getResources().getColor(R.color.deep_fluorescent_white);
			int dateColor = mContext.getResources().getColor(R.color.water_mark);
			
			convertView.setBackgroundResource(isSelected ? R.drawable.selector_listview_item_selected : R.drawable.selector_listview_item);
			
			// Each field is recolored only if this row's layout contains it, so rows that hold
			// only some of these views still work.
			if (convertView.findViewById(R.id.time_account_type) != null) {
				((TextView)convertView.findViewById(R.id.time_account_type)).setTextColor(isSelected ? selectorColor : unSelectColor);
			}
			
			if (convertView.findViewById(R.id.time_account_group) != null) {
				((TextView)convertView.findViewById(R.id.time_account_group)).setTextColor(isSelected ? selectorColor : color);
			}
			
			if (convertView.findViewById(R.id.time_account_date) != null) {
				((TextView)convertView.findViewById(R.id.time_account_date)).setTextColor(isSelected ? selectorColor : dateColor);
			}
			
			if (convertView.findViewById(R.id.time_account_time) != null) {
				((TextView)convertView.findViewById(R.id.time_account_time)).setTextColor(isSelected ? selectorColor : dateColor);
			}
			
			if (convertView.findViewById(R.id.time_account_duration) != null) {
				((TextView)convertView.findViewById(R.id.time_account_duration)).setTextColor(isSelected ? selectorColor : unSelectColor);
			}
		}
	}
	
}

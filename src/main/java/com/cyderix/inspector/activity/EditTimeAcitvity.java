/*
 * Edits the time record of one inspection: its start time, end time, duration in minutes, and its
 * overtime and billable flags. Each time label keeps its value in its view tag, and three setters
 * keep the label text and tag in step. The picker callbacks re-derive whichever of the three
 * values follows from the others, so that end minus start equals the duration. They also reject a
 * choice that is out of order, zero, or that crosses into another calendar day. Saving compares
 * the result against the time-accounting rows of the same inspection, and only stores it when no
 * warning comes up.
 */
package com.cyderix.inspector.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.OnSelectedDateTimeDoneListener;
import com.cyderix.mobile.util.TimePickDialogUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditTimeAcitvity extends CommonActivity {
	
	/**
	 * Tags hold the edited values: start and end as Date, duration as Integer minutes. A null tag
	 * means the value is unset.
	 */
	private TextView lblEditTimeStartTime,lblEditTimeEndTime,lblEditTimeDuration;
	private CheckBox chkOvertime,chkBillable;
	private InspectionModel inspection;
	private long inspectionId;
	/**
	 * Read from the "isReadOnly" extra. It disables every control, and save() then only closes the
	 * screen.
	 */
	private boolean isReadonly;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittime);
		getActionBar().hide();
		Bundle extras = getIntent().getExtras();
		// Missing extras, or no inspection row for the id, close the screen before any view is set
		// up.
		if (extras == null) {
			finish();
		} else {
			inspectionId = extras.getLong("InspectionId", -1);
			inspection = (InspectionModel) new Select().from(InspectionModel.class).where("Id = ?", inspectionId).executeSingle();
			if (inspection == null) {
				finish();
			} else {
				isReadonly = extras.getBoolean("isReadOnly", false);
				initView();
			}
		}
	}
	
	private void initView() {
		TextView lblSaveTitle = (TextView) findViewById(R.id.edittime_save);
		ImageView spinnerStartTime = (ImageView) findViewById(R.id.edittime_starttime_spinner);
		ImageView spinnerEndTime = (ImageView) findViewById(R.id.edittime_endtime_spinner);
		ImageView spinnerDuration = (ImageView) findViewById(R.id.edittime_duration_spinner);
		
		lblSaveTitle.setOnClickListener(onClick);
		lblSaveTitle.setText((isReadonly ? getString(R.string.action_done) : getString(R.string.action_save)));
		lblEditTimeStartTime = (TextView) findViewById(R.id.select_edittime_starttime);
		lblEditTimeEndTime = (TextView) findViewById(R.id.select_edittime_endtime);
		lblEditTimeDuration = (TextView) findViewById(R.id.select_edittime_duration);
		chkOvertime = (CheckBox) findViewById(R.id.overtime_checkbox);
		chkBillable = (CheckBox) findViewById(R.id.billable_checkbox);		
		
		// In read-only mode the labels get no click handlers, the spinner icons are hidden and
		// both checkboxes are disabled.
		if (!isReadonly) {
			lblEditTimeStartTime.setOnClickListener(onClick);
			lblEditTimeEndTime.setOnClickListener(onClick);
			lblEditTimeDuration.setOnClickListener(onClick);
		} else {
			lblEditTimeStartTime.setEnabled(false);
			lblEditTimeEndTime.setEnabled(false);
			lblEditTimeDuration.setEnabled(false);
			lblEditTimeStartTime.setHint(null);
			lblEditTimeEndTime.setHint(null);
			spinnerStartTime.setVisibility(View.INVISIBLE);
			spinnerEndTime.setVisibility(View.INVISIBLE);
			spinnerDuration.setVisibility(View.INVISIBLE);
			chkOvertime.setEnabled(false);
			chkBillable.setEnabled(false);									
		}
			
		Date startTime = DateUtil.toTime(inspection.getStartTime());
		if (startTime != null)
			setStartTimeControlValue(startTime);
		Date endTime = DateUtil.toTime(inspection.getEndTime());
		if (endTime != null)
			setEndTimeControlValue(endTime);
		
		// The stored total is converted to minutes; a missing total shows as 0.
		if (inspection.getTotalTime() != null)
			setDurationControlValue(DateUtil.toMinute(inspection.getTotalTime()));
		else
			setDurationControlValue(0);
		// When neither time is stored, both are set to now and the duration to 0, which replaces
		// any duration derived from the stored total.
		if (startTime == null && endTime == null) {
			Date currTime = new Date();
			setStartTimeControlValue(currTime);
			setEndTimeControlValue(currTime);
			setDurationControlValue(0);
		}
		chkOvertime.setChecked(getIsOvertime());
		chkBillable.setChecked(getIsBillable());
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Date date = new Date();
			switch (v.getId()) {
			case R.id.edittime_save:
				save();
				break;
			case R.id.select_edittime_duration:
				// This is the default picker value when no duration is set yet.
				date = DateUtil.setTime(0, 1, 0);
				if (lblEditTimeDuration.getTag() != null) {
					Integer minute = (Integer) lblEditTimeDuration.getTag();
					String strHours = DateUtil.toHourMinuteString(minute);
					if (!TextUtils.isEmpty(strHours)) {
						// The minutes are turned into an hour:minute string. Only a string that
						// splits into exactly two parts is parsed back into hours and minutes for
						// the picker.
						String[] arrayHours = strHours.split(":");
						if (arrayHours.length == 2) {
							date = DateUtil.setTime(Integer.parseInt(arrayHours[0]), Integer.parseInt(arrayHours[1]), 0);
						}
					}
				}
				TimePickDialogUtil.showDialog(EditTimeAcitvity.this, getString(R.string.duration), date, true, new OnSelectedDateTimeDoneListener() {
					@Override
					public void onSelected(Date selectedDate) {
						// A known start moves the end to start plus duration. Otherwise a known
						// end moves the start back by the duration. For example, a start of 09:00
						// with 90 minutes gives an end of 10:30.
						Date startTime = (Date) lblEditTimeStartTime.getTag();
						Date endTime =  (Date) lblEditTimeEndTime.getTag();
						Integer minute = DateUtil.toDiffMinutes(selectedDate);
						setDurationControlValue(minute);
						if (startTime != null) {
							endTime = DateUtil.addMinutes(startTime, minute);
							setEndTimeControlValue(endTime);
						} else if (startTime == null && endTime != null) {
							startTime = DateUtil.addMinutes(endTime, -(minute.intValue()));
							setStartTimeControlValue(startTime);
						}
					}
					@Override
					public boolean isValidation(Date selectedDate) {
						Date startTime = (Date) lblEditTimeStartTime.getTag();
						Date endTime =  (Date) lblEditTimeEndTime.getTag();
						Integer minute = DateUtil.toDiffMinutes(selectedDate);
						// A zero duration is rejected. So is one that would push the end past the
						// start's date, or the start before the end's date. For example, a start
						// of 23:00 with 120 minutes ends on the next day and is refused.
						if (startTime != null && !DateUtil.isSameDate(startTime, DateUtil.addMinutes(startTime, minute))
								|| startTime == null && endTime != null && !DateUtil.isSameDate(DateUtil.addMinutes(endTime, -(minute.intValue())), endTime)
								|| minute == 0) {
							UIUtils.showMessageDialog(EditTimeAcitvity.this, getString(R.string.warning_title), getString(R.string.invalid_date_range));
							return false;
						}
						return true;
					}
					@Override
					public void onClear() {
						setDurationControlValue(null);
					}
				});
				break;
			case R.id.select_edittime_starttime:
				if (lblEditTimeStartTime.getTag() != null) 
					date = (Date) lblEditTimeStartTime.getTag(); 
				TimePickDialogUtil.showDialog(EditTimeAcitvity.this, getString(R.string.start_time_lable), date, new OnSelectedDateTimeDoneListener() {
					@Override
					public void onSelected(Date selectedDate) {
						setStartTimeControlValue(selectedDate);
						Date startTime = selectedDate;
						Date endTime =  (Date) lblEditTimeEndTime.getTag();
						Integer minute = (Integer) lblEditTimeDuration.getTag();
						// With an end set, the duration is recomputed from the millisecond gap.
						// With no end but a duration, the end is derived from the new start.
						if (endTime != null) {
							minute = DateUtil.toMinute(endTime.getTime() - startTime.getTime());
							setDurationControlValue(minute);
						} else if (endTime == null &&  minute != null) {
							endTime = DateUtil.addMinutes(startTime, minute);
							setEndTimeControlValue(endTime);
						}													
					}
					@Override
					public boolean isValidation(Date selectedDate) {
						boolean valid = false;
						Date startTime = selectedDate;
						Date endTime =  (Date) lblEditTimeEndTime.getTag();
						Integer minute = (Integer) lblEditTimeDuration.getTag();
						// A start equal to or after the end is rejected. With no end, start plus
						// duration must stay on the same date.
						if ((endTime != null) && (DateUtil.afterDate(startTime, endTime) || DateUtil.equalDate(startTime, endTime))) {
							UIUtils.showMessageDialog(EditTimeAcitvity.this, getString(R.string.warning_title), getString(R.string.starttime_later_then_endtime));
						} else  {
							if (endTime == null &&  minute != null) {
								endTime = DateUtil.addMinutes(startTime, minute);
								if (!DateUtil.isSameDate(startTime, endTime)) {
									UIUtils.showMessageDialog(EditTimeAcitvity.this, getString(R.string.warning_title), getString(R.string.invalid_date_range));
									return valid;
								}
							}
							valid = true;
						}
						return valid;
					}
					@Override
					public void onClear() {
						setStartTimeControlValue(null);						
					}
				});
				break;
			case R.id.select_edittime_endtime:
				if (lblEditTimeEndTime.getTag() != null)
					date = (Date) lblEditTimeEndTime.getTag();				
				TimePickDialogUtil.showDialog(EditTimeAcitvity.this, getString(R.string.end_time_lable), date, new OnSelectedDateTimeDoneListener() {
					@Override
					public void onSelected(Date selectedDate) {
						setEndTimeControlValue(selectedDate);
						Date startTime = (Date) lblEditTimeStartTime.getTag();
						Date endTime = selectedDate;
						Integer minute = (Integer) lblEditTimeDuration.getTag();
						// This mirrors the start picker: a known start recomputes the duration;
						// otherwise a known duration derives the start.
						if (startTime != null) {							
							minute = DateUtil.toMinute(endTime.getTime() - startTime.getTime());
							setDurationControlValue(minute);
						} else if (startTime == null && minute != null) {
							startTime = DateUtil.addMinutes(endTime, -(minute.intValue()));
							setStartTimeControlValue(startTime);
						}
					}
					@Override
					public boolean isValidation(Date selectedDate) {
						boolean valid = false;
						Date startTime = (Date) lblEditTimeStartTime.getTag();
						Date endTime = selectedDate;
						Integer minute = (Integer) lblEditTimeDuration.getTag();
						// An end equal to or before the start is rejected. With no start, end
						// minus duration must stay on the same date.
						if (startTime != null && (DateUtil.afterDate(startTime, endTime) || DateUtil.equalDate(startTime, endTime))) {
							UIUtils.showMessageDialog(EditTimeAcitvity.this, getString(R.string.warning_title), getString(R.string.endtime_earlier_then_starttime));
						} else if (startTime == null && minute != null && !DateUtil.isSameDate(DateUtil.addMinutes(endTime, -(minute.intValue())), endTime)) {
							UIUtils.showMessageDialog(EditTimeAcitvity.this, getString(R.string.warning_title), getString(R.string.invalid_date_range));						
						} else 
							valid = true;
						return valid;
					}
					@Override
					public void onClear() {
						setEndTimeControlValue(null);													
					}
				});
				break;
			}
		}
	};
	
	private void save() {
		if (isReadonly) {
			finish();
			return;
		}
		try {
			// Exceptions thrown here carry user-facing messages. The catch block below shows them
			// in an "Error" dialog and saves nothing.
			if (lblEditTimeDuration.getTag() == null) throw new NullPointerException(getString(R.string.required_duration));			
			int currentTotalMinutes = (Integer) lblEditTimeDuration.getTag();			
			Date currentStartTime = (Date) lblEditTimeStartTime.getTag();
			Date currentEndTime =  (Date) lblEditTimeEndTime.getTag();	
			
			// A missing end or start is filled in from the other time and the duration, but only
			// for a non-zero duration. For example, a start of 08:00 with 45 minutes gives an end
			// of 08:45.
			if (currentStartTime != null && currentEndTime == null && currentTotalMinutes != 0) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(currentStartTime);				
				cal.add(Calendar.MINUTE, currentTotalMinutes);
				currentEndTime = cal.getTime();
				setEndTimeControlValue(currentEndTime);				
			} 
			
			if (currentStartTime == null && currentEndTime != null && currentTotalMinutes != 0) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(currentEndTime);				
				cal.add(Calendar.MINUTE, -(currentTotalMinutes));
				currentStartTime = cal.getTime();
				setStartTimeControlValue(currentStartTime);				
			}
			
			// Every row's minutes count toward the grand total. Rows with empty or unparseable
			// times are skipped only for the earliest-start and latest-end tracking.
			List<TimeAccountingModel> inspectionTimeAccountings = new Select().from(TimeAccountingModel.class).where("EntityId = ?", inspectionId).execute();
			int grandTotalMinutes = 0;
			Date earliestStartTime = null;
			Date latestEndTime = null;
			for (TimeAccountingModel ta : inspectionTimeAccountings) {
				grandTotalMinutes += ta.getTotalMinutes();
				if (TextUtils.isEmpty(ta.getStartTime()) || TextUtils.isEmpty(ta.getEndTime()))
					continue;				
				Date sTime = DateUtil.toTime(ta.getStartTime());
				Date eTime = DateUtil.toTime(ta.getEndTime());
				if (sTime == null || eTime == null)
					continue;
				if (earliestStartTime == null) 
					earliestStartTime = sTime;
				else if (DateUtil.beforDate(sTime, earliestStartTime))
					earliestStartTime = sTime;
				if (latestEndTime == null) 
					latestEndTime = eTime;
				else if (DateUtil.afterDate(eTime, latestEndTime))
					latestEndTime = eTime;					
			}
			// This uses integer division: 1439 minutes gives 23 and passes, while 1440 gives 24
			// and is rejected.
			if ((currentTotalMinutes / 60) >= 24) throw new Exception(getString(R.string.totaltime_less_then_24_hours));	
			StringBuilder stringForDetail = new StringBuilder();
			// Warnings are checked only when both current times are set and at least one row had
			// usable start and end times. They are numbered from 1 and separated by CR LF.
			if (currentStartTime != null && currentEndTime != null && currentTotalMinutes >= 0 && earliestStartTime != null && latestEndTime != null) {						
				int count = 1;
				if (DateUtil.beforDate(earliestStartTime, currentStartTime)) {
					stringForDetail.append(count).append(". ").append(getString(R.string.starttime_is_earlier)).append("\r\n");
					count++;
				}				
				if (DateUtil.afterDate(latestEndTime, currentEndTime)) {
					// When the current start is before the current end, any later row end is
					// flagged. Otherwise a row end is flagged only when it is more than 720
					// minutes past the current end.
					if (DateUtil.beforDate(currentStartTime, currentEndTime)) {
						stringForDetail.append(count).append(". ").append(getString(R.string.timeaccounting_endtime_is_later)).append("\r\n");
						count++;
					} else if (DateUtil.afterDate(latestEndTime, DateUtil.addMinutes(currentEndTime, 720))) {
						stringForDetail.append(count).append(". ").append(getString(R.string.timeaccounting_endtime_is_later)).append("\r\n");
						count++;						
					}
				}				
				// For example, rows of 30 and 45 minutes total 75, which is more than a 60-minute
				// duration and raises this warning.
				if (grandTotalMinutes > currentTotalMinutes) 
					stringForDetail.append(count).append(". ").append(getString(R.string.total_Of_allocated_time_exceed));																														
			}
			String stringForResult = stringForDetail.toString();
			// Any warning blocks the save, and the screen stays open for correction.
			if (!TextUtils.isEmpty(stringForResult))
				UIUtils.showMessageDialog(EditTimeAcitvity.this, getString(R.string.warning_title), stringForResult);	
			else
				saveInspectionEditTime(currentStartTime, currentEndTime, currentTotalMinutes);
		} catch (Exception e) {
			UIUtils.showMessageDialog(this, "Error", e.getMessage());
		}
	}
	
	private void setStartTimeControlValue(Date currentStartTime) {
		Date time = null;
		if (currentStartTime != null) {
			Calendar cal = setZeroMillisencondDate(currentStartTime);
			time = cal.getTime();
		}
		// A null date clears the value. The text is whatever DateUtil formats for null, and the
		// tag becomes null.
		lblEditTimeStartTime.setText(DateUtil.toTimeLocaleString(getApplicationContext(), time));
		lblEditTimeStartTime.setTag(time);
	}
	
	private void setEndTimeControlValue(Date currentEndTime) {
		Date time = null;
		if (currentEndTime != null) {
			Calendar cal = setZeroMillisencondDate(currentEndTime);
			time = cal.getTime();
		}
		lblEditTimeEndTime.setText(DateUtil.toTimeLocaleString(getApplicationContext(), time));
		lblEditTimeEndTime.setTag(time);
	}
	
	private void setDurationControlValue(Integer minute) {
		lblEditTimeDuration.setText(DateUtil.toHourMinuteString(minute));
		lblEditTimeDuration.setTag(minute);
	}

	/**
	 * Zeroing the milliseconds means tagged times, and the gaps computed from them, carry no
	 * sub-second part.
	 */
	private Calendar setZeroMillisencondDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	
	private void saveInspectionEditTime(Date currentStartTime, Date currentEndTime, int currentTotalMinutes) {
		saveInspection(currentStartTime, currentEndTime, currentTotalMinutes);
		// The caller receives RESULT_OK only after the inspection row has been saved.
		setResult(RESULT_OK);
		finish();
	}
	
	private void saveInspection(Date startTime, Date endTime, int totalMinutes) {
		if (inspection == null) 
			throw new NullPointerException();
		inspection.setStartTime(DateUtil.toDateTimeString(startTime));
		inspection.setEndTime(DateUtil.toDateTimeString(endTime));		
		// The duration is stored in hours, converted from minutes by DateUtil.
		inspection.setTotalTime(DateUtil.toHours(totalMinutes));
		setIsOvertime(chkOvertime.isChecked());
		setIsBillable(chkBillable.isChecked());		
		inspection.save();
	}
	
	private boolean getIsOvertime() {
		String overtime = inspection.getIsOvertime();
		// Only "Y", in any case, counts as true; null, empty or any other value is false.
		return  !TextUtils.isEmpty(overtime) && overtime.equalsIgnoreCase("Y")  ? true : false;
	}

	private void setIsOvertime(boolean isOvertime) {			
		// Flags are stored as "Y" or "N" on the model, and are persisted by the inspection.save()
		// call in saveInspection.
		String s = (isOvertime ? "Y" : "N");
		inspection.setIsOvertime(s);
	}
	
	private boolean getIsBillable() {		
		String billable = inspection.getIsBillable();
		return !TextUtils.isEmpty(billable) && billable.equalsIgnoreCase("Y") ? true : false;
	}

	private void setIsBillable(boolean isBillable) {			
		String s = (isBillable ? "Y" : "N");
		inspection.setIsBillable(s);
	}		
	
}

/*
 * Shows a time-only picker dialog, one at a time, and reports the chosen hour and minute through
 * OnSelectedDateTimeDoneListener. The result is a Date on 1 January 1970 in the default time zone,
 * with seconds and milliseconds zeroed. OK asks the listener to validate the time before
 * delivering it and closing; Clear calls onClear and closes.
 */
package com.cyderix.mobile.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uibase.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickDialogUtil {
	/**
	 * The last dialog shown; it is dismissed before a new one opens, so at most one from this
	 * class is visible.
	 */
	private static CustomDialog dialog;

	public static void showDialog(final Context context, String title, Date time, boolean is24, final OnSelectedDateTimeDoneListener call) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		final Calendar cal = Calendar.getInstance();
		// The date part is forced to 1970-01-01 so that only hour and minute carry meaning:
		// 14:35:20 on any day becomes 1970-01-01 14:35:00.000.
		if(time != null) {
			cal.setTime(time);
			cal.set(Calendar.YEAR, 1970);
			cal.set(Calendar.MONTH, 0);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.SECOND, 0);
		} else {
			cal.set(1970, 0, 1, 0, 0, 0);
		}
		cal.set(Calendar.MILLISECOND, 0);
		
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);

		TimePicker tPicker = new TimePicker(context);
		tPicker.setIs24HourView(is24);
		tPicker.setCurrentHour(hourOfDay);
		tPicker.setCurrentMinute(minute);
		tPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				// Picker changes are written to the shared calendar only when a listener exists,
				// since only the listener reads it.
				if (call != null) {
					cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
					cal.set(Calendar.MINUTE, minute);
				}
			}
		});
		
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
		dialogBuilder.setTitle(title);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(tPicker);
		dialogBuilder.setContentView(scroll);
		dialogBuilder.setPositiveButton(
			context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// With a listener, the dialog stays open when isValidation rejects the time;
					// without one, OK simply closes.
					if (call == null || call.isValidation(cal.getTime())) {
						if (call != null) {
							call.onSelected(cal.getTime());
						}
						dialog.dismiss();
					}
				}
			});
		dialogBuilder.setNegativeButton(
				context.getString(R.string.action_clear), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){
						if(call != null) {
							call.onClear();
						}
						dialog.dismiss();
					}
				});
		
		dialog = dialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * Uses the device's 12/24-hour setting for the picker's display.
	 */
	public static void showDialog(Context context, String title, Date time, final OnSelectedDateTimeDoneListener call) {
		boolean is24Hour = DateFormat.is24HourFormat(context);
		showDialog(context, title, time, is24Hour, call);
	}
}

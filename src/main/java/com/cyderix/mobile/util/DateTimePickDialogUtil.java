package com.cyderix.mobile.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uibase.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a date picker over a time picker in one dialog, to choose a date and time. The two
 * scroll together when the window is too short for both.
 */
public class DateTimePickDialogUtil {

	/**
	 * Receives the chosen date and time.
	 */
	public interface OnDoneListener {
		/**
		 * Called when the user confirms.
		 *
		 * @param datetime the chosen date and time, seconds and milliseconds zero
		 */
		void onDone(Date datetime);
	}

	private final Activity activity;

	/**
	 * @param activity the activity that shows the dialog
	 */
	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the dialog on the current date and time.
	 *
	 * @param title    the dialog title
	 * @param listener receives the chosen date and time
	 */
	public void dateTimePicKDialog(String title, OnDoneListener listener) {
		setDateTimeToDialog(Calendar.getInstance(), title, listener);
	}

	/**
	 * Shows the dialog on the given date and time. OK hands the chosen date and time (in the
	 * default time zone, seconds and milliseconds zero) to the listener and closes the dialog;
	 * Cancel only closes it. The given calendar is not changed.
	 *
	 * @param initial  the date and time to start on (now when null)
	 * @param title    the dialog title
	 * @param listener receives the chosen date and time, may be null
	 */
	public void setDateTimeToDialog(Calendar initial, String title, final OnDoneListener listener) {
		final Calendar cal = Calendar.getInstance();
		if (initial != null) {
			cal.setTimeInMillis(initial.getTimeInMillis());
		}
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		DatePicker datePicker = new DatePicker(activity);
		datePicker.setCalendarViewShown(false);
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						cal.set(year, monthOfYear, dayOfMonth);
					}
				});

		TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(DateFormat.is24HourFormat(activity));
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				cal.set(Calendar.MINUTE, minute);
			}
		});

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(datePicker);
		content.addView(timePicker);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(content);

		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(activity);
		dialogBuilder.setTitle(title);
		dialogBuilder.setContentView(scroll);
		dialogBuilder.setPositiveButton(activity.getString(R.string.action_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (listener != null) {
							listener.onDone(cal.getTime());
						}
						dialog.dismiss();
					}
				});
		dialogBuilder.setNegativeButton(activity.getString(R.string.action_cancel), null);
		dialogBuilder.create().show();
	}
}

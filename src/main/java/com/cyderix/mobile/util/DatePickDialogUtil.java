package com.cyderix.mobile.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ScrollView;

import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uibase.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a date picker in a dialog with OK and Clear, the date twin of TimePickDialogUtil.
 */
public class DatePickDialogUtil {
	/**
	 * Only one dialog is kept, so showing another dismisses the previous one first.
	 */
	private static CustomDialog dialog;

	/**
	 * Shows the picker on date (today when null). The Date handed to the listener is the chosen
	 * day at 00:00:00.000 in the default time zone. OK calls onSelected and dismisses only when
	 * isValidation accepts the date; Clear calls onClear and always dismisses.
	 *
	 * @param context            an activity context
	 * @param title              the dialog title
	 * @param date               the date to start on, or null
	 * @param call               receives the outcome, may be null
	 * @param isCalendarViewShown whether the picker shows a month calendar beside the spinners
	 */
	public static void showDialog(final Context context, String title, Date date, final OnSelectedDateTimeDoneListener call, boolean isCalendarViewShown) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		final Calendar cal = Calendar.getInstance();
		if (date != null) {
			cal.setTime(date);
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		DatePicker dPicker = new DatePicker(context);
		dPicker.setCalendarViewShown(isCalendarViewShown);
		dPicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						cal.set(year, monthOfYear, dayOfMonth);
					}
				});

		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
		dialogBuilder.setTitle(title);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(dPicker);
		dialogBuilder.setContentView(scroll);
		dialogBuilder.setPositiveButton(
			context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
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
	 * Shows the picker as {@link #showDialog(Context, String, Date, OnSelectedDateTimeDoneListener, boolean)}
	 * does, with spinners only.
	 */
	public static void showDialog(Context context, String title, Date date, final OnSelectedDateTimeDoneListener call) {
		showDialog(context, title, date, call, false);
	}
}

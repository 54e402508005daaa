/*
 * Converts between Date values and display or storage strings for an Android app, and does small
 * time arithmetic. Parsing goes through toDate, which picks a SimpleDateFormat pattern from the
 * string's separator, its count of space-separated parts and its length, and passes year-first
 * strings to toDate2. Builders such as setDate, setDateTime and toDateTime assemble month-first
 * strings and parse them back through toDate. Most formatters swallow exceptions and return null,
 * and each call makes its own SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.cyderix.mobile.util;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Month-first patterns, which toDate chooses among by length: 10, 16 and 19 characters; the
	 * two "a" patterns are told apart by having three space-separated parts (19 or 22 characters).
	 */
	private static final String DATEFORMAT_MDY = "MM/dd/yyyy";
	private static final String DATEFORMAT_MDYHM = "MM/dd/yyyy HH:mm";
	private static final String DATEFORMAT_MDYHMA = "MM/dd/yyyy hh:mm a";
	private static final String DATEFORMAT_MDYHMS = "MM/dd/yyyy HH:mm:ss";
	private static final String DATEFORMAT_MDYHMSA = "MM/dd/yyyy hh:mm:ss a";

	/**
	 * Year-first counterparts, chosen the same way by toDate2 when the string holds a dash.
	 */
	private static final String DATEFORMAT_YMD = "yyyy-MM-dd";
	private static final String DATEFORMAT_YMDHM = "yyyy-MM-dd HH:mm";
	private static final String DATEFORMAT_YMDHMA = "yyyy-MM-dd hh:mm a";
	private static final String DATEFORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String DATEFORMAT_YMDHMSA = "yyyy-MM-dd hh:mm:ss a";

	/**
	 * 24-hour time-only pattern, matched by 5-character strings such as "21:30".
	 */
	private static final String DATE_FORMAT_HM = "HH:mm";

	/**
	 * 12-hour pattern with a marker, matched by 7- or 8-character strings such as "9:30 PM" or
	 * "09:30 PM".
	 */
	private static final String DATE_FORMAT_HMA = "hh:mm a";

	/**
	 * Format time is AM/PM format
	 *
	 * @return string format time in AM/PM format
	 */
	public static String toAMPMString(Date date) {
		// Returns only the marker "AM" or "PM". Locale.US keeps it in English on any device, and
		// if format throws the method returns null.
		String strTime = null;
		try {
			SimpleDateFormat myFmt = new SimpleDateFormat("a", Locale.US);
			strTime = myFmt.format(date);
		} catch (Exception ex) {
		}

		return strTime;
	}

	/**
	 * Format time is 12 hours
	 *
	 * @return string time in 12h format
	 */
	public static String to12HourTimeString(Date date, boolean showAMPM) {
		// A null date gives null; otherwise the "hh:mm" form, so 21:30 becomes "09:30", with " PM"
		// appended when showAMPM is set.
		String time = date == null ? null : to12HourTimeString(date);

		if (date != null) {
			if (showAMPM) {
				String ampm = toAMPMString(date);
				time += " " + ampm;
			}
		}
		return time;
	}

	/**
	 * Check system time is 24H
	 *
	 * @param contentResolver
	 */
	public static boolean is24Hour(ContentResolver contentResolver) {
		// An unset (null) system setting counts as 12-hour, and any value other than "12" counts
		// as 24-hour.
		String time_12_24 = Settings.System.getString(contentResolver,
				Settings.System.TIME_12_24);

		if (time_12_24 != null && !time_12_24.equals("12")) {
			return true; // 24h format
		}
		return false; // 12h format
	}

	public static String formatTime(String timeString) {
		// Reformats a 24-hour "HH:mm" string for display, so "13:05" becomes "1:05 PM"; null or
		// unparsable input gives an empty string. The display pattern uses the default locale, so
		// the marker text follows the device language.
		if (timeString == null) {
			return "";
		} else {
			SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			Date date = new Date();
			try {
				date = dateFormat.parse(timeString);
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
			}
			return displayFormat.format(date);
		}
	}

	/**
	 * Callers pass "HH:mm" strings; both go through formatTime and are re-parsed as 12-hour times.
	 * Any failure, including an empty string coming back from formatTime, returns "".
	 */
	public static String getIntervalTime(String beginTime, String endTime) {
		beginTime = formatTime(beginTime);
		endTime = formatTime(endTime);
		SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
		StringBuilder result = new StringBuilder();
		try {
			Date d1 = parseFormat.parse(beginTime);
			Date d2 = parseFormat.parse(endTime);
			// Borrows an hour when the minute difference is negative: begin 09:50 and end 11:15
			// give 11-9-1 = 1 hour and -35+60 = 25 minutes, so "01:25".
			if ((d2.getMinutes() - d1.getMinutes()) < 0) {
				result.append(String.format("%02d",
						d2.getHours() - d1.getHours() - 1));
				result.append(":");
				result.append(String.format("%02d",
						(d2.getMinutes() - d1.getMinutes() + 60)));
			} else {
				result.append(String.format("%02d",
						d2.getHours() - d1.getHours()));
				result.append(":");
				result.append(String.format("%02d",
						d2.getMinutes() - d1.getMinutes()));
			}
		} catch (Exception e) {
			return "";
		}
		return result.toString();
	}

	/**
	 * Format time to 24 hour
	 *
	 * @return string time in 24h format
	 */
	public static String to24HourTimeString(Date date) {
		// "HH:mm" with Locale.US, such as "21:30"; null if formatting throws.
		String strTime = null;
		try {
			SimpleDateFormat myFmt = new SimpleDateFormat(DATE_FORMAT_HM,
					Locale.US);
			strTime = myFmt.format(date);
		} catch (Exception ex) {
		}

		return strTime;
	}

	/**
	 * Format time to 12 hour
	 *
	 * @return string time in 12h format
	 */
	public static String to12HourTimeString(Date date) {
		// Hour and minute without a marker, so 21:30 gives "09:30"; to12HourTimeString(Date,
		// boolean) appends the marker.
		String strTime = null;
		try {
			SimpleDateFormat myFmt = new SimpleDateFormat("hh:mm", Locale.US);
			strTime = myFmt.format(date);
		} catch (Exception ex) {
		}

		return strTime;
	}

	/**
	 * Format time depends on system setting the time 12h or 24h
	 *
	 * @return string time in selected format (24 hour/ 12 hour)
	 */
	public static String toTimeString(Context context, Date date) {
		// Follows Android's 12/24-hour preference: "21:30" in 24-hour mode and "9:30" otherwise,
		// with no marker and no leading zero.
		String timeFormat;
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			timeFormat = DATE_FORMAT_HM;
		} else {
			timeFormat = "h:mm";
		}
		String strTime = null;
		try {
			SimpleDateFormat myFmt = new SimpleDateFormat(timeFormat, Locale.US);
			strTime = myFmt.format(date);
		} catch (Exception ex) {
		}

		return strTime;
	}

	/**
	 * Format date to default format
	 *
	 * @return string date in default format
	 */
	public static String toDateString(Date date) {
		// Uses the month-first "MM/dd/yyyy" shape that toDate parses back, which toDateTime relies
		// on.
		String strDate = null;
		try {
			SimpleDateFormat myFmt = new SimpleDateFormat(DATEFORMAT_MDY,
					Locale.US);
			strDate = myFmt.format(date);
		} catch (Exception ex) {

		}

		return strDate;
	}

	/**
	 * Format date time to default format
	 *
	 * @return string date time in default format
	 */
	public static String toDateTimeString(Date date) {
		// Produces 19 characters in two space-separated parts, so toDate reparses it with the
		// matching pattern.
		String strDateTime = null;
		try {
			SimpleDateFormat myFmt = new SimpleDateFormat(DATEFORMAT_MDYHMS,
					Locale.US);
			strDateTime = myFmt.format(date);
		} catch (Exception ex) {
		}

		return strDateTime;
	}

	/**
	 * Year-first twin of toDate, reached from it when the string has a dash after its first
	 * character. It returns null for any shape it does not match and for any parse error.
	 */
	private static Date toDate2(String value) {
		Date date = null;
		if (!TextUtils.isEmpty(value)) {
			value = value.trim();

			int tmpPos = value.indexOf("-");
			if (tmpPos > 0) {
				// Splits on single spaces: "yyyy-MM-dd HH:mm:ss" has two parts while "yyyy-MM-dd
				// hh:mm a" has three, which separates the two 19-character shapes.
				String[] space = value.split(" ");
				if (value.length() == 10 && space.length == 1) {
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATEFORMAT_YMD, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex10) {
					}
				} else if (value.length() == 16 && space.length == 2) {
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATEFORMAT_YMDHM, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex12) {
					}
				} else if (value.length() == 19 && space.length == 2) {
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATEFORMAT_YMDHMS, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex15) {
					}
				}  else if (space.length == 3) {
					if (value.length() == 19) {//yyyy-MM-dd hh:mm a
						SimpleDateFormat myFmt = new SimpleDateFormat(
								DATEFORMAT_YMDHMA, Locale.US);
						try {
							date = myFmt.parse(value.toString());
						} catch (ParseException ex12) {
						}
					}else if (value.length() == 22) {//yyyy-MM-dd hh:mm:ss a
						SimpleDateFormat myFmt = new SimpleDateFormat(
								DATEFORMAT_YMDHMSA, Locale.US);
						try {
							date = myFmt.parse(value.toString());
						} catch (ParseException ex12) {
						}
					}
				}
			} else {
				if (value.length() == 5) {// 24h format
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATE_FORMAT_HM, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex15) {
					}
				} else if (value.length() == 7 || value.length() == 8) {// 12hformat
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATE_FORMAT_HMA, Locale.US);

					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex15) {
					}
				}
			}
		}
		return date;
	}

	/**
	 * Parse a date/time string in one of the supported formats
	 *
	 * @return the parsed date, or null
	 */
	public static Date toDate(String value) {
		// Empty or null input, any shape with no branch and any parse failure all give null rather
		// than an exception. Trimming first keeps surrounding whitespace out of the length checks.
		Date date = null;
		if (!TextUtils.isEmpty(value)) {
			value = value.trim();

			// A slash after the first character selects the month-first patterns. A month-first
			// date without zero padding is shorter than 10 characters and matches no branch, which
			// is why setDate and setDateTime pad their parts.
			int tmpPos = value.indexOf("/");
			if (tmpPos > 0) {
				String[] space = value.split(" ");
				if (value.length() == 10 && space.length == 1) {
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATEFORMAT_MDY, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex10) {
					}
				} else if (value.length() == 16 && space.length == 2) {
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATEFORMAT_MDYHM, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex12) {
					}
				} else if (value.length() == 19 && space.length == 2) {
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATEFORMAT_MDYHMS, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex15) {
					}
				} else if (space.length == 3) {
					if (value.length() == 19) {//MM/dd/yyyy hh:mm a
						SimpleDateFormat myFmt = new SimpleDateFormat(
								DATEFORMAT_MDYHMA, Locale.US);
						try {
							date = myFmt.parse(value.toString());
						} catch (ParseException ex12) {
						}
					}else if (value.length() == 22) {//MM/dd/yyyy hh:mm:ss a
											SimpleDateFormat myFmt = new SimpleDateFormat(
							DATEFORMAT_MDYHMSA, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex12) {
					}	
					}
				}
			} else {
				// Without a slash, a dash after the first character sends the string to toDate2
				// for year-first shapes; otherwise only the two time-only shapes remain.
				if (value.indexOf("-") > 0) {
					return toDate2(value);
				}
				// A time-only parse leaves the date fields at SimpleDateFormat's defaults, so the
				// result carries a time of day, not today's date.
				if (value.length() == 5) {// 24h format
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATE_FORMAT_HM, Locale.US);
					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex15) {
					}
				} else if (value.length() == 7 || value.length() == 8) {// 12h
																		// format
					SimpleDateFormat myFmt = new SimpleDateFormat(
							DATE_FORMAT_HMA, Locale.US);

					try {
						date = myFmt.parse(value.toString());
					} catch (ParseException ex15) {
					}
				}
			}
		}
		return date;
	}

	/**
	 * Format date depends on selected language and country
	 *
	 * @return string date in selected language and country
	 */
	public static String toDateLocaleString(Date date) {
		String strDate = null;
		try {
			// Uses the MEDIUM style in the default locale, so the wording depends on the device
			// language.
			DateFormat ddf = DateFormat.getDateInstance(DateFormat.MEDIUM);
			strDate = ddf.format(date);
		} catch (Exception ex) {
		}

		return strDate;
	}

	/**
	 * Format time depends on selected language and country
	 *
	 * @return string time in selected language and country
	 */
	public static String toTimeLocaleString(Context context, Date date) {
		String strTime = null;
		try {
			// Android's getTimeFormat follows both the device locale and its 12/24-hour setting.
			DateFormat dtf = android.text.format.DateFormat.getTimeFormat(context);
			strTime = dtf.format(date);
		} catch (Exception ex) {
		}

		return strTime;
	}

	/**
	 * Format date-time depends on selected language and country
	 *
	 * @return string date time in selected language and country
	 */
	public static String toDateTimeLocaleString(Context context, Date date) {
		String strDate = null;
		try {
			// Formats the date and the time separately and joins them with one space.
			DateFormat ddf = DateFormat.getDateInstance(DateFormat.MEDIUM);
			DateFormat dtf = android.text.format.DateFormat.getTimeFormat(context);

			strDate = ddf.format(date) + " " + dtf.format(date);
		} catch (Exception ex) {
		}

		return strDate;
	}

	/**
	 * Builds "MM/dd/yyyy time ampm" and parses it through toDate. An empty time becomes midnight
	 * "00:00:00 AM". A null ampm becomes "" so that format does not print "null"; the trailing
	 * space this leaves is removed by toDate's trim.
	 */
	public static Date toDateTime(Date date, String time, String ampm) {
		String ds = toDateString(date);

		if (TextUtils.isEmpty(time)) {
			time = "00:00:00";
			ampm = "AM";
		}
		if (TextUtils.isEmpty(ampm)) {
			ampm = "";
		}

		String[] ts = time.split(":");
		// Pads a one-digit hour so lengths match toDate's branches: "9:30" with "PM" becomes
		// "MM/dd/yyyy 09:30 PM", 19 characters in three parts, which parses with the "hh:mm a"
		// pattern.
		if (ts.length > 0 && ts[0].length() == 1) {
			ts[0] = "0" + ts[0];
			time = TextUtils.join(":", ts);
		}

		String dts = String.format("%1$s %2$s %3$s", ds, time, ampm);

		return DateUtil.toDate(dts);
	}

	/**
	 * Format date-time depends on selected language and country
	 *
	 *
	 * @return string date time in selected language and country
	 */
	public static String toDateTimeLocaleString(Context context, Date date,
			String time, String ampm) {
		// Returns null when toDateTime cannot parse the combined string. An empty time shows only
		// the localized date; otherwise both date and time are shown.
		Date dateTime = toDateTime(date, time, ampm);
		if (dateTime != null) {
			if (TextUtils.isEmpty(time)) {
				return toDateLocaleString(dateTime);
			}
			return toDateTimeLocaleString(context, dateTime);
		}
		return null;
	}

	/**
	 * Get date from date picker
	 *
	 * @param c
	 *            {Context}
	 * @param v
	 *            {TextView}
	 * @param mCalendar
	 *            {mCalendar}
	 * @param title
	 *            {String}
	 */
	public static void getDate(Context c, final TextView v,
			final Calendar mCalendar, String title) {
		// Opens a date picker seeded from mCalendar. On confirmation the TextView gets the
		// localized date and mCalendar is updated in place, so the caller's Calendar carries the
		// chosen date back.
		DatePickerDialog dp = new DatePickerDialog(c,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker viw, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based while setDate expects 1 to 12, hence
						// the +1; the Calendar fields take the zero-based value directly.
						Date d = setDate(year, monthOfYear + 1, dayOfMonth);
						v.setText(toDateLocaleString(d));

						mCalendar.set(Calendar.YEAR, year);
						mCalendar.set(Calendar.MONTH, monthOfYear);
						mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					}
				}, mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));

		dp.setTitle(title);
		dp.show();
	}

	/**
	 * Create date from date picker
	 *
	 * @param year
	 *            {int}
	 * @param monthOfYear
	 *            {int}
	 * @param dayOfMonth
	 *            {int}
	 */
	public static Date setDate(int year, int monthOfYear, int dayOfMonth) {
		// Zero-pads month and day so a four-digit year yields exactly 10 characters for toDate's
		// "MM/dd/yyyy" branch; month 3 and day 5 become "03/05/" followed by the year.
		String date = (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
				+ "/" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/"
				+ year;
		return DateUtil.toDate(date);
	}

	public static Date setDateTime(int year, int month, int day, int hour,
			int minute, int second) {

		// The same padding yields the 19-character, two-part "MM/dd/yyyy HH:mm:ss" form, with the
		// hour given in 24-hour terms.
		String datetime = (month < 10 ? "0" + month : month) + "/"
				+ (day < 10 ? "0" + day : day) + "/" // MM/dd/yyyy HH:mm:ss
				+ year + " "
				+ (hour < 10 ? "0" + hour : hour) + ":"
				+ (minute < 10 ? "0" + minute : minute) + ":"
				+ (second < 10 ? "0" + second : second);
		return DateUtil.toDate(datetime);

	}

	public static Date setTime(int hour, int minute, int second) {
		// Puts the time on one fixed day (year 1970, month index 0, day 1) in the default zone
		// with milliseconds cleared, so two results differ only by time of day.
		Calendar c = Calendar.getInstance();
		c.set(1970, 0, 1, hour, minute, second);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * Tries toDate first, which handles "HH:mm" and "hh:mm a". Otherwise a two-part colon split is
	 * read as integers: "7:05" has 4 characters, matches no toDate branch, and gives 7 and 5.
	 * Non-numeric parts make Integer.parseInt throw out of this method, and other shapes return
	 * null.
	 */
	public static Date toTime(String s) {
		if (!TextUtils.isEmpty(s)) {
			Date d = toDate(s);

			Integer hourOfDay = null;
			Integer minute = 0;
			if (d != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(d);
				hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				minute = calendar.get(Calendar.MINUTE);
			} else {
				String[] hm = s.split(":");
				if (hm.length == 2) {
					hourOfDay = Integer.parseInt(hm[0]);
					minute = Integer.parseInt(hm[1]);
				}
			}

			if (hourOfDay != null && minute != null) {
				return setTime(hourOfDay, minute, 0);
			}
		}
		return null;
	}

	public static Date addMinutes(Date date, int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// Negative values subtract, and Calendar carries any overflow into hours and days.
		c.add(Calendar.MINUTE, minutes);

		return c.getTime();

	}

	public static double toHours(int minutes) {
		// 60 minute / 60 minute =1
		double h = (double) minutes / 60;
		// Rounds to two decimals: 100 minutes gives 1.666… and becomes 1.67. Locale.US keeps the
		// decimal point so parseDouble can read the string back.
		return Double.parseDouble(String.format(Locale.US, "%.2f", h));
	}

	/**
	 * Counts minutes since local midnight of the same day, so 13:45 gives 825; toMinute drops the
	 * seconds.
	 */
	public static int toDiffMinutes(Date date) {
		Calendar dayC = Calendar.getInstance();
		dayC.setTime(date);
		dayC.set(Calendar.HOUR_OF_DAY, 0);
		dayC.set(Calendar.MINUTE, 0);
		dayC.set(Calendar.SECOND, 0);
		dayC.set(Calendar.MILLISECOND, 0);

		long minuteMilliseconds = date.getTime() - dayC.getTimeInMillis();
		return toMinute(minuteMilliseconds);
	}

	/**
	 * Convert minute to hh:mm format
	 *
	 * @param {int} minutes
	 * @return {String}
	 */
	public static String toHourMinuteString(Integer minutes) {
		if (minutes == null) {
			return null;
		}

		// Wraps whole days away: 1500 minutes is 90000 seconds, giving hours 3600/3600 = 1 and
		// minutes 0, so "01:00".
		long totalSecs = minutes * 60;
		long hours = (totalSecs % (3600 * 24)) / 3600;
		long minute = (totalSecs % 3600) / 60;

		String minutePrefix = minute < 10 ? "0" : "";
		String hourPrefix = hours < 10 ? "0" : "";

		return String.format("%1$s:%2$s", hourPrefix + hours, minutePrefix
				+ minute);
	}

	/**
	 * Convert seconds to HH:mm:ss
	 *
	 * @param {long} seconds
	 * @return {String}
	 */
	public static String toHourMinuteSecondString(long seconds) {
		// Negative input gives null. For 3725 seconds: 1 hour with 125 left, then 2 minutes and 5
		// seconds, so "01:02:05"; hours wrap modulo 24.
		if (seconds < 0) {
			return null;
		}
		long hours = seconds / 3600;
		seconds = seconds - (hours * 3600);
		hours = hours % 24;

		long minute = (seconds) / 60;
		seconds = seconds - (minute * 60);
		long second = seconds;

		String minutePrefix = minute < 10 ? "0" : "";
		String hourPrefix = hours < 10 ? "0" : "";
		String secondPrefix = second < 10 ? "0" : "";

		return String.format("%1$s:%2$s:%3$s", hourPrefix + hours, minutePrefix
				+ minute, secondPrefix + second);
	}

	/**
	 * Splits the same way as toHourMinuteSecondString but drops the leftover seconds, so 3725
	 * gives "01:02".
	 */
	public static String toHourMinuteFromSeconds(long seconds) {
		if (seconds < 0) {
			return null;
		}
		long hours = seconds / 3600;
		seconds = seconds - (hours * 3600);
		hours = hours % 24;

		long minute = (seconds) / 60;
		String minutePrefix = minute < 10 ? "0" : "";
		String hourPrefix = hours < 10 ? "0" : "";

		return String.format("%1$s:%2$s", hourPrefix + hours, minutePrefix
				+ minute);

	}

	public static int toMinute(Double d) {
		// Converts hours to minutes rounded to the nearest minute, so 1.5 gives 90; null gives 0.
		return d == null ? 0 : Math.round(d.floatValue() * 60);
	}

	public static int toMinute(long ms) {
		// Truncates at each step, so 119999 ms is 119 s and then 1 minute.
		long s = ms / 1000;
		return (int) s / 60;
	}

	public static int getDiffMinutes(Date start, Date end) {
		// A null bound means now. The result is end minus start, and it is negative when end is
		// earlier.
		Date startDate = start == null ? new Date() : start;
		Date endDate = end == null ? new Date() : end;
		long minuteMilliseconds = endDate.getTime() - startDate.getTime();
		return toMinute(minuteMilliseconds);
	}

	// Compares the year, month and day of month
	public static boolean isSameDate(Date left, Date right) {
		// Reads both dates in the default time zone and compares the calendar day, not the
		// instant.
		Calendar lc = Calendar.getInstance();
		lc.setTime(left);
		int ld = lc.get(Calendar.DAY_OF_MONTH);

		Calendar rc = Calendar.getInstance();
		rc.setTime(right);
		int rd = rc.get(Calendar.DAY_OF_MONTH);

		return ld == rd && lc.get(Calendar.MONTH) == rc.get(Calendar.MONTH)
				&& lc.get(Calendar.YEAR) == rc.get(Calendar.YEAR);
	}

	public static boolean isOverLaps(Date startLeft, Date endLeft,
			Date startRight, Date endRight) {
		// Any null bound means no overlap. Intervals are half-open: ranges that only touch, where
		// one ends exactly when the other starts, do not overlap.
		if (startLeft == null || endLeft == null || startRight == null
				|| endRight == null) {
			return false;
		}
		if (endRight.getTime() <= startLeft.getTime()
				|| startRight.getTime() >= endLeft.getTime()) {
			return false;
		}
		return true;
	}

	/**
	 * check the left date equal to the right date
	 *
	 * @param left
	 * @param right
	 * @return
	 */
	public static boolean equalDate(Date left, Date right) {

		// Two dates are equal when they match to the second, since milliseconds are cleared first;
		// a null on either side is never equal.
		boolean result = false;

		if (left == null || right == null) {
			return false;
		}

		Calendar calLeft = Calendar.getInstance();
		Calendar calRight = Calendar.getInstance();

		setDateMillisecondToZero(left, right, calLeft, calRight);
		if (calLeft.getTimeInMillis() == calRight.getTimeInMillis()) {
			result = true;
		}

		return result;

	}

	/**
	 * check the left date before the right date
	 *
	 * @param left
	 * @param right
	 * @return
	 */
	public static boolean beforDate(Date left, Date right) {

		// A null left is never before; a null right makes any non-null left count as before.
		// Comparison is at second precision.
		boolean result = false;

		if (null == left) {
			return result;
		}
		if (null == right) {
			return !result;
		}

		Calendar calLeft = Calendar.getInstance();
		Calendar calRight = Calendar.getInstance();

		setDateMillisecondToZero(left, right, calLeft, calRight);
		result = calLeft.before(calRight);

		return result;
	}

	/**
	 * check the left date after the right date
	 *
	 * @param left
	 * @param right
	 * @return
	 */
	public static boolean afterDate(Date left, Date right) {

		// Mirrors beforDate: a null left counts as after and a null right never does, so two nulls
		// give true.
		boolean result = false;

		if (null == left) {
			return !result;
		}
		if (null == right) {
			return result;
		}

		Calendar calLeft = Calendar.getInstance();
		Calendar calRight = Calendar.getInstance();

		setDateMillisecondToZero(left, right, calLeft, calRight);
		result = calLeft.after(calRight);

		return result;
	}

	/**
	 *  set the millisecond of the date as 0
	 *
	 * @param left
	 * @param right
	 * @param calLeft
	 * @param calRight
	 */
	private static void setDateMillisecondToZero(Date left, Date right,
			Calendar calLeft, Calendar calRight) {
		// Loads each Calendar and clears its milliseconds, so the comparisons ignore sub-second
		// differences.
		calLeft.setTime(left);
		calLeft.set(Calendar.MILLISECOND, 0);
		calRight.setTime(right);
		calRight.set(Calendar.MILLISECOND, 0);
	}

}

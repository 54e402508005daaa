/*
 * Builds the inspection summary panel from an InspectionModel, a RecordModel and a
 * RecordConditionModel. It forwards tab, condition, contact, time and mileage clicks to the
 * registered listeners. It also runs a one-second Timer: its task posts messages to a Handler,
 * which advances a seconds counter and redraws the elapsed time, and stopping writes the end time
 * and total time back onto the inspection. setData snapshots the time and mileage fields into
 * oldModel, and stopTimer and onResume compare against that snapshot before notifying
 * onInspectionChangeListener. The contact dialog, time picker and validation dialog all need an
 * Activity from attachActivity.
 */
package com.cyderix.mobile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.PeopleModel;
import com.cyderix.mobile.fragment.ContactDialogFragment;
import com.cyderix.mobile.impl.OnInspectionAutoTimeListener;
import com.cyderix.mobile.impl.OnInspectionSummaryConditiontListener;
import com.cyderix.mobile.impl.OnInspectionSummaryNavListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.model.TimeAccountingModel;
import com.cyderix.uimodel.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 
 * Inspection fragment summary view class.
 * 
 * 
 */
public class AMInspectionSummaryNav extends AMInspectionBasicView {

	private RelativeLayout updateTimeLayout; // field update time layout

	private TextView totalMileage; // field total mileage

	private ImageView changedMarker; // field changed marker

	private TextView clockText; // field clock text

	private TextView lable_total_time; // field total time label

	private TextView totalTimeInner = null; // field total time inner text

	private ImageView stopBtn; // field stop button

	private OnInspectionSummaryNavListener onSummarynavListener;

	private OnInspectionSummaryConditiontListener onConditiontListener;

	private OnInspectionAutoTimeListener onAutoTimeListener;

	private View timeAccountingView; // field time accounting view

	private View summaryView; // field summary view

	private TextView updateText; // field update text

	/**
	 * Message code that the timer task sends and the Handler checks; any other code is ignored.
	 */
	private final int UPDATE_UI = 1;

	private final int delay = 1 * 1000; // delay before the first run

	private final int period = 1 * 1000; // execution period

	private Activity mActivity; // field activity

	private ImageView calContactIcon;

	private String contactName;

	private String phoneNumber;

	private String email;

	/**
	 * A single timestamp serves both the total-time and mileage debounce, so a tap on one also
	 * holds off the other for three seconds.
	 */
	private long lastClickTime = 0;

	/**
	 * Baseline copy filled by cloneInspection in setData; isModifyStatus diffs inspectionModel
	 * against it.
	 */
	private InspectionModel oldModel = new InspectionModel();

	/**
	 * When true, the time picker, time edit, mileage edit and stopTimer all do nothing.
	 */
	private boolean isReadOnly = false;

	private Timer mTimer = null;

	private TimerTask mTimerTask = null;

	/**
	 * Elapsed seconds of the current run. startTimer resets it to zero, and only the Handler
	 * increments it.
	 */
	private long seconds = 0;

	/**
	 * While true, the timer task skips posting, so seconds freezes but the Timer keeps firing
	 * every second.
	 */
	private boolean isPause = false;

	/**
	 * True from a successful startTimer until onStopTimer. It decides whether the checkbox starts
	 * or pauses, and whether onResume refreshes the total time.
	 */
	private boolean isStart = false;

	private CheckBox startPauseCheckBox; // field startPauseCheckBox

	public final String DEFAULT_TOTAL_TIME = "00:00";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == UPDATE_UI) {
				totalTimeInner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
				// The post-increment renders the current count and then advances it. The first
				// tick after a start shows 0 and leaves seconds at 1, so the display runs one
				// second behind the counter.
				setTimeString(DateUtil.toHourMinuteSecondString(seconds++));
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 
	 * constructor.
	 * 
	 * @param context
	 */
	public AMInspectionSummaryNav(Context context) {
		// Every constructor inflates the layout right after the superclass is built, so the child
		// views exist before any setter is called.
		super(context);
		createView(context);
	}

	/**
	 * 
	 * constructor.
	 * 
	 * @param context
	 * @param attrs
	 */
	public AMInspectionSummaryNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView(context);
	}

	/**
	 * 
	 * constructor.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AMInspectionSummaryNav(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		createView(context);
	}

	/**
	 * 
	 * get the listener of summary navigation.
	 * 
	 * @return listener of summary navigation
	 */
	public OnInspectionSummaryNavListener getOnSummaryNavListener() {
		return onSummarynavListener;
	}

	/**
	 * 
	 * set the listener of summary navigation.
	 * 
	 * @param onSummarynavListener
	 * 
	 */
	public void setOnSummaryNavListener(
			OnInspectionSummaryNavListener onSummarynavListener) {
		this.onSummarynavListener = onSummarynavListener;
	}

	/**
	 * 
	 * set the listener of inspection summary condition.
	 * 
	 * @param onSummaryConditiontListener
	 */
	public void setOnSummaryConditiontListener(
			OnInspectionSummaryConditiontListener onSummaryConditiontListener) {
		this.onConditiontListener = onSummaryConditiontListener;
	}

	/**
	 * 
	 * set the listener of on OnInspection auto time listener.
	 * 
	 * @param onAutoTimeListener
	 */
	public void setOnInspectionAutoTimeListener(
			OnInspectionAutoTimeListener onAutoTimeListener) {
		this.onAutoTimeListener = onAutoTimeListener;
	}

	/**
	 * 
	 * attach activity.
	 * 
	 * @param activity
	 */
	public void attachActivity(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 
	 * inflate the layout of fragment.
	 * 
	 * @param context
	 */
	protected void createView(Context context) {

		// Inflating with this as the root puts the layout's children under this view, which is
		// what lets initView find them by id.
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.am_inspection_summary_nav, this);
		initView();
	}

	private void initView() {

		changedMarker = (ImageView) findViewById(R.id.summary_inspection_changed_mark);

		// All four tab buttons share the onClick listener, which dispatches on the view id.
		RadioButton detailBtn = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_details);
		RadioButton checkListBtn = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_checklists);
		RadioButton attachmentBtn = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_attachments);
		RadioButton commentsBtn = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_comments);

		detailBtn.setOnClickListener(onClick);
		checkListBtn.setOnClickListener(onClick);
		attachmentBtn.setOnClickListener(onClick);
		commentsBtn.setOnClickListener(onClick);

		// init data update time
		updateTimeLayout = (RelativeLayout) findViewById(R.id.update_time_layout);
		updateText = (TextView) findViewById(R.id.summary_inspection_updatetime);

		// contact ImageView
		calContactIcon = (ImageView) findViewById(R.id.contact_phone_icon);
		calContactIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showContactDialog();
			}
		});

		// init time accounting view
		initSummaryView();
	}

	private void showContactDialog() {

		// Until attachActivity has supplied an Activity, tapping the contact icon does nothing.
		if (mActivity != null) {
			FragmentManager fm = mActivity.getFragmentManager();
			new ContactDialogFragment(mActivity, phoneNumber, email, contactName)
					.show(fm, "showContactDialog");
		}
	}

	/**
	 * 
	 * set default panel.
	 * 
	 * @param index
	 */
	public void setDefaultPanel(int index) {

		// performClick goes through the same shared onClick listener as a real tap, so the nav
		// listener gets the same callback. Indexes outside 0 to 3 are ignored.
		switch (index) {
		case 0: {
			RadioButton detailsButton = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_details);
			detailsButton.performClick();
			break;
		}
		case 1: {
			RadioButton detailsButton = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_checklists);
			detailsButton.performClick();
			break;
		}
		case 2: {
			RadioButton detailsButton = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_attachments);
			detailsButton.performClick();
			break;
		}
		case 3: {
			RadioButton detailsButton = (RadioButton) findViewById(R.id.summary_short_cut_inspection_nav_comments);
			detailsButton.performClick();
			break;
		}
		}
	}

	/**
	 * 
	 * update inspection data.Set up the data for control.
	 * 
	 * @param insp
	 */
	public void updateInspectionInfo(InspectionModel insp) {

		// A null inspection leaves every field as it was, and inspectionModel is not replaced.
		if (insp != null) {
			inspectionModel = insp;

			// address
			TextView addressStart = (TextView) findViewById(R.id.summary_inspection_address_start);
			TextView addressEnd = (TextView) findViewById(R.id.summary_inspection_address_end);

			if (insp.getAddress() != null) {
				AddressModel address = insp.getAddress();
				// An empty first line falls back to the unknown-address text, and an empty or
				// missing second line is blanked.
				String start = APOHelper.formatAddressStart(address);
				String end = APOHelper.formatAddressEnd(address);
				
				if (!TextUtils.isEmpty(start)) {
					addressStart.setText(start);
				} else {
					addressStart.setText(getResources().getString(
							R.string.unknown_address));
				}

				if (!TextUtils.isEmpty(end)) {
					addressEnd.setText(end.trim());
				} else {
					addressEnd.setText("");
				}

			} else {
				addressStart.setText(getResources().getString(
						R.string.unknown_address));
				addressEnd.setText("");
			}

			// type
			TextView inspTypeText = (TextView) findViewById(R.id.summary_inspection_type);
			// With no type, or below with no schedule date, the previous text stays on screen.
			if (insp.getType() != null) {
				inspTypeText.setText(insp.getType().getText());
			}

			// scheduled Date
			if (insp.getScheduleDate() != null) {
				String scheduleDateString = DateUtil.toDateTimeLocaleString(
						mContext, insp.getScheduleDate(),
						insp.getScheduleStartTime(),
						insp.getScheduleStartAMPM());

				TextView scheduleDateText = (TextView) findViewById(R.id.summary_inspection_scheduletdate);
				scheduleDateText.setText(scheduleDateString);
			}

			// record ID
			TextView recordIdText = (TextView) findViewById(R.id.summary_inspection_recordid);
			recordIdText.setText(insp.getRecordId_customId());

			PeopleModel contactInfo = insp.getContact();
			// When the inspection has no contact, the name, phone and email are cleared, and the
			// phone icon below follows them.
			if (contactInfo != null) {
				contactName = UIUtils.getDisplayContactName(contactInfo);
				phoneNumber = contactInfo.getPhone1();
				email = contactInfo.getEmail();
			} else {
				contactName = null;
				phoneNumber = null;
				email = null;
			}
			// The icon is shown only when a phone number exists, even if a name or email is
			// present.
			calContactIcon
					.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE
							: View.VISIBLE);

			// status
			TextView statusText = (TextView) findViewById(R.id.summary_inspection_status);
			statusText.setText(insp.getStatus_text());

			// The update row prefers the submit date, time and AM/PM. It falls back to the
			// schedule start and hides the row when neither date exists.
			Date dispUpdateDate = insp.getSubmitDate();
			String dispUpdateTime = insp.getSubmitTime();
			String dispAmPmString = insp.getSubmitAMPM();

			// use scheduled data
			if (dispUpdateDate == null) {
				dispUpdateDate = insp.getScheduleDate();
				dispUpdateTime = insp.getScheduleStartTime();
				dispAmPmString = insp.getScheduleStartAMPM();
			}

			if (dispUpdateDate != null) {
				String submitDateString = DateUtil.toDateTimeLocaleString(
						mContext, dispUpdateDate, dispUpdateTime,
						dispAmPmString);
				updateText.setText(submitDateString);
				updateTimeLayout.setVisibility(View.VISIBLE);
			} else {
				updateTimeLayout.setVisibility(View.GONE);
			}

			// show time picker dialog
			findViewById(R.id.estimate_time_layout).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The read-only flag is checked at tap time, so a later setData call
							// with read-only set also blocks this listener.
							if (!isReadOnly) {
								showTimePickerDialog();
							}

						}
					});

			TextView scheduleTime = (TextView) findViewById(R.id.summary_inspection_schedule_time);
			TextView scheduleTimeEnd = (TextView) findViewById(R.id.summary_inspection_schedule_time_end);
			TextView estimateTime = (TextView) findViewById(R.id.summary_inspection_estimated_time);
			TextView estimateTimeTitle = (TextView) findViewById(R.id.summary_inspection_estimated_time_title);
			TextView estimateTimeEnd = (TextView) findViewById(R.id.summary_inspection_estimated_time_end);
			ImageView estimateTimeArrow = (ImageView) findViewById(R.id.summary_inspection_estimated_time_arrow);
			TextView emptyEstimateTime = (TextView) findViewById(R.id.empty_estimated_time_arrow);
			// The empty-estimate placeholder starts visible and is hidden only in the first and
			// third branches below.
			emptyEstimateTime.setVisibility(View.VISIBLE);

			// First branch: schedule date and estimated start, shown in separate start and end
			// fields. Second branch: schedule date only, leaving the estimate fields untouched.
			// Third branch: no schedule date but both estimate times, joined as "start-end" in one
			// field.
			if ((insp.getScheduleDate() != null)
					&& (insp.getEstimatedStartTime() != null)) {
				scheduleTime.setText(DateUtil.toDateLocaleString(insp
						.getScheduleDate()));

				Date scheduleDateTime = DateUtil.toDateTime(
						insp.getScheduleDate(), insp.getScheduleStartTime(),
						insp.getScheduleStartAMPM());

				// toDateTime can return null, for example when no start time is set; the end-time
				// text is then left unchanged.
				if (scheduleDateTime != null) {
					scheduleTimeEnd.setText(DateUtil.toTimeLocaleString(
							mContext, scheduleDateTime));
				}

				estimateTimeTitle.setVisibility(View.VISIBLE);
				estimateTime
						.setText(DateUtil
								.formatTime(insp.getEstimatedStartTime()));
				estimateTimeEnd.setVisibility(View.VISIBLE);
				estimateTimeEnd.setText(DateUtil.formatTime(insp
						.getEstimatedEndTime()));
				estimateTimeArrow.setVisibility(View.VISIBLE);
				emptyEstimateTime.setVisibility(View.GONE);
			} else if (insp.getScheduleDate() != null) {
				scheduleTime.setText(DateUtil.toDateLocaleString(insp
						.getScheduleDate()));

				Date scheduleDateTime = DateUtil.toDateTime(
						insp.getScheduleDate(), insp.getScheduleStartTime(),
						insp.getScheduleStartAMPM());
				if (scheduleDateTime != null) {
					scheduleTimeEnd.setText(DateUtil.toTimeLocaleString(
							mContext, scheduleDateTime));
				}

			} else if ((insp.getEstimatedEndTime() != null)
					&& (insp.getEstimatedStartTime() != null)) {
				// In this branch the arrow also opens the picker, with the same read-only guard.
				estimateTimeArrow.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!isReadOnly) {
							showTimePickerDialog();
						}
					}
				});

				estimateTimeTitle.setVisibility(View.VISIBLE);
				emptyEstimateTime.setVisibility(View.GONE);

				estimateTime.setText(DateUtil.formatTime(insp
						.getEstimatedStartTime())
						+ "-"
						+ DateUtil.formatTime(insp.getEstimatedEndTime()));
			}

			UIUtils.showChangedMarker(insp.getEntityStatus(), changedMarker);
		}
	}

	private void showTimePickerDialog() {
		// mActivity is dereferenced without a check here, so attachActivity must have run before
		// the estimate layout is tapped.
		final Dialog mDateTimeDialog = new Dialog(mActivity);
		RelativeLayout mDateTimeDialogView = (RelativeLayout) mActivity
				.getLayoutInflater().inflate(R.layout.time_picker_dialog, null);

		// init AMTimePicker content.
		final AMTimePicker mDateTimePicker = (AMTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);

		// initialize.
		mDateTimePicker.setInspection(inspectionModel);

		((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Set only reports the picked times and dismisses the dialog when a nav
						// listener exists; without one, the dialog stays open.
						if (onSummarynavListener != null) {
							onSummarynavListener.onUpdateEstimateTimeClick(
									mDateTimePicker.getStartEstimatedTime(),
									mDateTimePicker.getEndEstimatedTime());
							mDateTimePicker.clearFocus();
							mDateTimeDialog.dismiss();
						}
					}
				});
		((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDateTimeDialog.cancel();
					}
				});
		mDateTimePicker.setIs24HourView(DateUtil.is24Hour(mActivity
				.getContentResolver()));
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * 
	 * update record data.Set up the data for control.
	 * 
	 * @param record
	 */
	public void updateRecordInfo(RecordModel record) {

		// name
		TextView recordNameText = (TextView) findViewById(R.id.summary_inspection_recordname);

		// A null record or an empty name both show the no-application-name placeholder.
		if (record != null && !TextUtils.isEmpty(record.getName())) {
			recordNameText.setText(record.getName());
		} else {
			recordNameText.setText(getResources().getString(
					R.string.inspection_summary_noapplicationname));
		}
	}

	/**
	 * 
	 * update Condition data.Set up the data for control.
	 * 
	 * @param model
	 * @param count
	 */
	public void updateConditionInfo(final RecordConditionModel model, int count) {

		// A null condition hides the whole condition block; count is then ignored.
		if (model == null) {
			findViewById(R.id.condition_summary).setVisibility(View.GONE);
		} else {// update condition data.
			findViewById(R.id.condition_summary).setVisibility(View.VISIBLE);
			// LOCK with the locked icon is the default. Severity values are matched ignoring case,
			// and any value other than HOLD, NOTICE or REQUIRED, including null, shows LOCK.
			int resId = R.drawable.icon_condition_locked;

			// set the flag value.
			String status = "LOCK";
			if ("HOLD".equalsIgnoreCase(model.getSeverity_value())) {
				resId = R.drawable.icon_condition_hold;
				status = "HOLD";
			} else if ("NOTICE".equalsIgnoreCase(model.getSeverity_value())) {
				resId = R.drawable.icon_condition_notice;
				status = "NOTICE";
			} else if ("REQUIRED".equalsIgnoreCase(model.getSeverity_value())) {
				resId = R.drawable.icon_condition_required;
				status = "REQUIRED";
			}

			((ImageView) findViewById(R.id.condition_status_image))
					.setImageResource(resId);
			((TextView) findViewById(R.id.condition_status)).setText(status);

			// A null name still produces underlined text, but the view is then hidden.
			boolean isHide = model.getName() == null;

			((TextView) findViewById(R.id.condition_name)).setText(TextUtils.concat("<",
					Html.fromHtml("<u>" + model.getName() + "</u>"), ">"));
			((TextView) findViewById(R.id.condition_name)).setVisibility(isHide ? View.GONE
					: View.VISIBLE);

			// set the click event.
			findViewById(R.id.condition_name).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onConditiontListener != null) {
								onConditiontListener
										.onViewConditionDetailClick(model);
							}
						}
					});

			// The label is " + ", then count, then the resource text; for count 3 it reads " + 3"
			// plus that text. The row appears only when count is above 1.
			String more = getResources()
					.getString(R.string.condition_lable_more);
			((TextView) findViewById(R.id.more_text)).setText(" + " + count
					+ more);
			findViewById(R.id.condition_more).setVisibility(
					count > 1 ? View.VISIBLE : View.GONE);

			// set the click event.
			findViewById(R.id.condition_more).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (onConditiontListener != null) {
								onConditiontListener.onViewConditionListClick();
							}
						}
					});
		}
	}

	/**
	 * 
	 * show changed marker.
	 * 
	 * @param status
	 */
	public void showChangedMarker(AMEntityStatus status) {
		UIUtils.showChangedMarker(status, changedMarker);
	}

	/**
	 * 
	 * the view to show inspection total time.
	 * 
	 */
	private void initSummaryView() {

		// The summary container and the time-accounting container share one frame. The clock icon
		// reveals the time panel with a zoom-in, and the back image hides it with a zoom-out.
		summaryView = findViewById(R.id.inspection_summary_container);

		summaryView.findViewById(R.id.icon_timer_clock).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// show time accounting view.
						timeAccountingView.setVisibility(View.VISIBLE);

						Animation animation = AnimationUtils.loadAnimation(
								mContext, R.animator.scale_zoom_in_anim);
						// clearAnimation stops any running animation, so a quick second tap
						// restarts cleanly instead of stacking.
						timeAccountingView.clearAnimation();
						timeAccountingView.startAnimation(animation);
					}
				});

		clockText = (TextView) summaryView.findViewById(R.id.text_timer_clock);

		timeAccountingView = findViewById(R.id.inspection_time_container);

		timeAccountingView.findViewById(R.id.img_go_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timeAccountingView.setVisibility(View.GONE);
						Animation animation = AnimationUtils
								.loadAnimation(mContext,
										R.animator.scale_zoom_out_anim);
						timeAccountingView.clearAnimation();
						timeAccountingView.startAnimation(animation);
					}
				});

		// set on click listener.
		timeAccountingView.findViewById(R.id.time_total_layout)
				.setOnClickListener(onClick);

		// The first change of the checkbox starts the timer. Each later change toggles pause until
		// onStopTimer resets isStart.
		startPauseCheckBox = (CheckBox) timeAccountingView
				.findViewById(R.id.start_pause_checkbox);
		startPauseCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isStart) { // start
							startTimer();
						} else { // pause or resume
							totalTimeInner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

							if (clockText!=null) {
								clockText.setTextColor(getResources().getColor(R.color.light_orange));
							}

							// update clock watch icon.
							updateClockWatchIcon(isStart && isPause ? 0
									: R.drawable.icon_mini_gray_arrow);

							// The icon choice above reads isPause before this flip: going into
							// pause shows the gray arrow, and resuming clears it.
							isPause = !isPause ? true : false;
						}
					}
				});

		lable_total_time = (TextView) timeAccountingView
				.findViewById(R.id.lable_total_time);
		totalTimeInner = (TextView) timeAccountingView
				.findViewById(R.id.insp_total_time_inner);
		totalMileage = (TextView) timeAccountingView
				.findViewById(R.id.insp_total_mileage);
		totalMileage.setOnClickListener(onClick);

		stopBtn = (ImageView) timeAccountingView
				.findViewById(R.id.insptime_stop_btn);
		// The stop button stays disabled until startTimer enables it, so it cannot fire before a
		// run exists.
		stopBtn.setEnabled(false);
		stopBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The enabled check plus immediate disabling keep a double tap from running
				// stopTimer twice.
				if (stopBtn.isEnabled()) {
					stopBtn.setEnabled(false); // Set stop button disabled
					stopTimer(true); // Stop timer.
				}
			}
		});

		setTimeString(DEFAULT_TOTAL_TIME);
	}

	/**
	 * The large text always shows the given string. While running, the clock text instead shows
	 * hours and minutes from seconds; for example, at 125 seconds it gets
	 * toHourMinuteFromSeconds(125).
	 */
	private void setTimeString(String text) {
		totalTimeInner.setText(text);
		if (clockText!=null) {
			clockText.setText(isStart ? DateUtil.toHourMinuteFromSeconds(seconds) : text);
		}
	}

	private void startTimer() {
		// A second call during a run does nothing, because rescheduling the same TimerTask would
		// throw.
		if (!isStart) {

			// Set label text color.
			lable_total_time.setTextColor(getResources().getColor(
					R.color.black));

			if (clockText!=null) {
				clockText.setTextColor(getResources().getColor(
						R.color.light_orange));
			}

			// update clock watch icon.
			updateClockWatchIcon(0);

			stopBtn.setEnabled(true);

			seconds = 0;
			// onStopTimer cancels and nulls both objects, so each new run builds a fresh Timer and
			// task; java.util.Timer cannot schedule on a cancelled timer, and a TimerTask cannot
			// be scheduled twice.
			if (mTimer == null) {
				mTimer = new Timer();
			}

			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					@Override
					public void run() {

						if (!isPause) {
							Message message = new Message();
							message.what = UPDATE_UI;
							mHandler.sendMessage(message);
						}
					}
				};
			}

			if (mTimer != null && mTimerTask != null) {
				// The first tick comes one second after start, then one per second. The start time
				// is stored with milliseconds zeroed, and isStart is set only after scheduling
				// succeeds.
				mTimer.schedule(mTimerTask, delay, period);
				if (inspectionModel != null) {
					inspectionModel.setStartTime(DateUtil
							.toDateTimeString(setZeroMillisecondDate(new Date())));
				}
				isStart = true;
				if (onAutoTimeListener != null) {
					onAutoTimeListener.onUpdateAutoTimeStatus(true);
				}
			}
		}
	}

	/**
	 * 
	 * stop timer.
	 * 
	 * @param validateData
	 * @return
	 */
	public boolean stopTimer(boolean validateData) {
		// Returns true when read-only or when validateData is false. Otherwise the result is
		// validTimeAccounting's verdict, and the change listener is told only if validation passes
		// and the tracked fields differ from the snapshot.
		boolean flag = true;
		if (!isReadOnly) {
			onStopTimer();
			if (validateData) {
				flag = validTimeAccounting();
				if (flag && isModifyStatus() && onInspectionChangeListener != null) {
					onInspectionChangeListener.onChanged(inspectionModel);
				}
			}
		}
		return flag;
	}
	
	private void onStopTimer(){
		
		// Does nothing unless a run is active, so repeated stop calls are harmless.
		if (isStart) {

			// Freezes the display at hours and minutes of the elapsed count, before
			// updateInspection may trim seconds.
			setTimeString(DateUtil.toHourMinuteFromSeconds(seconds));

			// update inspection.
			updateInspection();

			// Disable stop button.
			stopBtn.setEnabled(false);

			// Set false state.
			startPauseCheckBox.setChecked(false);
			// setChecked(false) just above fires the checkbox listener while isStart is still
			// true, so its pause branch runs if the box was checked. This size and the color, icon
			// and flag resets below then override what that branch set.
			totalTimeInner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

			// Set label text color.
			lable_total_time.setTextColor(getResources().getColor(
					R.color.black));
			if (clockText!=null) {
				clockText.setTextColor(getResources().getColor(
						R.color.black));
			}

			// update clock watch icon.
			updateClockWatchIcon(0);

			// Both objects are cancelled and nulled so the next startTimer creates new ones.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}

			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}

			isStart = false;
			isPause = false;

			if (onAutoTimeListener != null) {
				onAutoTimeListener.onUpdateAutoTimeStatus(false);
			}
		}
	}

	private void updateClockWatchIcon(int drawableId) {
		
		if (clockText!=null) {
			// Any positive id sets a bottom drawable on the clock text; 0 removes it.
			if (drawableId > 0) {
				Drawable icon = getResources().getDrawable(drawableId);
				clockText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, icon);
			} else {
				clockText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
			}
		}
		
	}

	private void updateInspection() {
		if (inspectionModel != null) {
			inspectionModel.setEndTime(DateUtil
					.toDateTimeString(setZeroMillisecondDate(new Date())));
			// A run longer than a day loses one day of seconds; for example, 90000 seconds becomes
			// 3600.
			int day = 24 * 60 * 60;
			if (seconds > day) {
				seconds = seconds - day;
			}
			// The cast binds to seconds before the integer division, so partial minutes are
			// dropped: 119 seconds gives 1 minute.
			inspectionModel.setTotalTime(DateUtil
					.toHours((int) seconds / 60));

			// When the stored total comes out as zero, the start is set equal to the end so the
			// recorded range is empty.
			if (inspectionModel.getTotalTime() == 0f) {
				inspectionModel.setStartTime(inspectionModel.getEndTime());
			}
		}
	}

	/**
	 * Drops milliseconds so the start and end strings come from whole-second instants.
	 */
	private Date setZeroMillisecondDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Reloads the inspection by Id from the database, replacing the in-memory model. The change
	 * listener fires if it now differs from the snapshot. The total time is left alone during a
	 * run so the live count is not overwritten.
	 */
	public void onResume() {

		if (inspectionModel != null) {
			inspectionModel = new Select().from(InspectionModel.class)
					.where("Id = ?", inspectionModel.getId()).executeSingle();
			if (isModifyStatus() && onInspectionChangeListener != null) {
				onInspectionChangeListener.onChanged(inspectionModel);
			}
			if (!isStart) {
				setTotalTime();
			}
			setTotalMileage();
		}
	}

	private void setTotalTime() {
		if (inspectionModel != null) {
			// The stored total is converted to minutes and then rendered as hours and minutes.
			setTimeString(DateUtil.toHourMinuteString(DateUtil.toMinute(inspectionModel.getTotalTime())));
		}
	}

	private void setTotalMileage() {
		if (inspectionModel != null) {
			double mileage = 0;
			if (inspectionModel.getTotalMileage() != null) {
				mileage = inspectionModel.getTotalMileage();
			}
			// A null mileage shows 0.0, and the value is rounded to one decimal in the default
			// locale; 12.345 shows as 12.3.
			totalMileage.setText(String.format("%.1f", mileage));
		}
	}

	/**
	 * 
	 * set data.
	 * 
	 * @param inspectionModel
	 * @param isReadOnly
	 */
	public void setData(InspectionModel inspectionModel, boolean isReadOnly) {
		// inspectionModel must not be null here, since cloneInspection reads from it. The snapshot
		// taken now is the baseline every later change check uses.
		this.inspectionModel = inspectionModel;
		this.isReadOnly = isReadOnly;
		cloneInspection(inspectionModel);
		setTotalTime();
		setTotalMileage();

		// Read-only disables the checkbox and drops its listener, so the timer cannot be started.
		if (isReadOnly) {
			startPauseCheckBox.setEnabled(false);
			startPauseCheckBox.setOnCheckedChangeListener(null);
		}
	}

	/**
	 * Copies only the time, overtime, billable, mileage and vehicle fields, which are exactly the
	 * fields isModifyStatus compares.
	 */
	private void cloneInspection(InspectionModel inspection) {
		oldModel.setStartTime(inspection.getStartTime());
		oldModel.setEndTime(inspection.getEndTime());
		oldModel.setTotalTime(inspection.getTotalTime());
		oldModel.setIsOvertime(inspection.getIsOvertime());
		oldModel.setIsBillable(inspection.getIsBillable());

		oldModel.setStartMileage(inspection.getStartMileage());
		oldModel.setEndMileage(inspection.getEndMileage());
		oldModel.setTotalMileage(inspection.getTotalMileage());
		oldModel.setVehicleId(inspection.getVehicleId());
	}

	/**
	 * Validate the time to recording.
	 * 
	 * @return
	 */
	private boolean validTimeAccounting() {
		// Loads every TimeAccountingModel whose EntityId matches the inspection and checks them
		// against the inspection's own start, end and total. Each problem becomes a numbered line
		// in a warning dialog, and false is returned. With no model, or nothing to report, it
		// returns true.
		boolean exitFlag = true;
		int exitResult;

		if (inspectionModel == null) {
			exitResult = exitFlag ? 1 : 0;
		} else {
			List<TimeAccountingModel> inspectionTimeAccountings = new Select()
					.from(TimeAccountingModel.class)
					.where("EntityId = ?", inspectionModel.getId()).execute();

			int currentTotalMinutes = DateUtil.toMinute(inspectionModel
					.getTotalTime());
			Date currentStartTime = DateUtil.toTime(inspectionModel
					.getStartTime());
			Date currentEndTime = DateUtil
					.toTime(inspectionModel.getEndTime());
			int grandTotalMinutes = 0;
			Date earliestStartTime = null;
			Date latestEndTime = null;

			for (TimeAccountingModel ta : inspectionTimeAccountings) {
				// Minutes are summed before the blank-time skip, so rows without times still count
				// toward the total.
				grandTotalMinutes += ta.getTotalMinutes();
				if (TextUtils.isEmpty(ta.getStartTime())
						|| TextUtils.isEmpty(ta.getEndTime())) {
					continue;
				}
				Date sTime = DateUtil.toTime(ta.getStartTime());
				Date eTime = DateUtil.toTime(ta.getEndTime());

				if (sTime == null || eTime == null) {
					continue;
				}

				// find the earliest time accounting start time
				if (earliestStartTime == null) {
					earliestStartTime = sTime;
				} else {
					if (DateUtil.beforDate(sTime, earliestStartTime)) {
						earliestStartTime = sTime;
					}
				}
				// find the latest time accounting end time
				if (latestEndTime == null) {
					latestEndTime = eTime;
				} else {
					if (DateUtil.afterDate(eTime, latestEndTime)) {
						latestEndTime = eTime;
					}
				}
			}

			StringBuilder stringForDetail = new StringBuilder();
			// Start and end checks run only when the inspection has both times and at least one
			// row has both parseable times. The total check also sits inside this block.
			if (currentStartTime != null && currentEndTime != null
					&& currentTotalMinutes >= 0 && earliestStartTime != null
					&& latestEndTime != null) {

				int count = 1;
				if (DateUtil.beforDate(earliestStartTime, currentStartTime)) {
					stringForDetail.append(count)
							.append(". ")
							.append(mActivity
									.getString(R.string.starttime_is_earlier))
							.append("\r\n");
					count++;
				}

				// When the inspection's start is before its end, any later row end is flagged.
				// Otherwise the row end must pass the current end plus 12 * 60 minutes before it
				// is flagged.
				if (DateUtil.afterDate(latestEndTime, currentEndTime)) {
					if (DateUtil.beforDate(currentStartTime, currentEndTime)) {
						stringForDetail.append(count).append(". ")
								.append(mActivity
										.getString(R.string.timeaccounting_endtime_is_later))
								.append("\r\n");
						count++;
					} else if (DateUtil.afterDate(latestEndTime,
							DateUtil.addMinutes(currentEndTime, 12 * 60))) {
						stringForDetail.append(count).append(". ")
								.append(mActivity
										.getString(R.string.timeaccounting_endtime_is_later))
								.append("\r\n");
						count++;
					}

				}

				// For example, rows of 30 and 45 minutes total 75; against an inspection total of
				// 60 minutes, this line is added.
				if (grandTotalMinutes > currentTotalMinutes) {
					stringForDetail
							.append(count)
							.append(". ")
							.append(mActivity
									.getString(R.string.total_Of_allocated_time_exceed));
				}

			}

			String stringForResult = stringForDetail.toString();
			// Any text at all means at least one check failed. The dialog needs mActivity.
			if (!TextUtils.isEmpty(stringForResult)) {
				exitFlag = false;
				UIUtils.showMessageDialog(mActivity,
						mActivity.getString(R.string.warning_title),
						stringForResult);
			}

			exitResult = exitFlag ? 1 : 0;
		}
		return exitResult == 1 ? true : false;
	}

	/**
	 * Null time and mileage values go through String.valueOf as "null", so both-null counts as
	 * equal. All comparisons ignore case. Any single difference reports a change.
	 */
	private boolean isModifyStatus() {
		boolean flag = false;
		if (oldModel == null || inspectionModel == null) {
			flag = true;
		} else {
			flag = !(isEqual(oldModel.getStartTime(),
					inspectionModel.getStartTime())
					&& isEqual(oldModel.getEndTime(),
							inspectionModel.getEndTime())
					&& String.valueOf(oldModel.getTotalTime())
							.equalsIgnoreCase(
									String.valueOf(inspectionModel
											.getTotalTime()))
					&& String.valueOf(oldModel.getStartMileage())
							.equalsIgnoreCase(
									String.valueOf(inspectionModel
											.getStartMileage()))
					&& String.valueOf(oldModel.getEndMileage())
							.equalsIgnoreCase(
									String.valueOf(inspectionModel
											.getEndMileage()))
					&& String.valueOf(oldModel.getTotalMileage())
							.equalsIgnoreCase(
									String.valueOf(inspectionModel
											.getTotalMileage()))
					&& isEqual(oldModel.getVehicleId(),
							inspectionModel.getVehicleId())
					&& isEqual(oldModel.getIsBillable(),
							inspectionModel.getIsBillable()) && isEqual(
						oldModel.getIsOvertime(),
						inspectionModel.getIsOvertime()));
		}
		return flag;
	}

	/**
	 * Null-safe, case-insensitive equality: two nulls are equal, and one null is never equal to a
	 * string.
	 */
	private boolean isEqual(String str1, String str2) {
		return (str1 == null && str2 == null)
				|| (str1 != null && str2 != null && str1
						.equalsIgnoreCase(str2));
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int checkId = v.getId();

			// Without a nav listener, every click routed here is ignored.
			if (onSummarynavListener != null) {
				if (checkId == R.id.summary_short_cut_inspection_nav_details) {
					onSummarynavListener.onDetailsClick();
				} else if (checkId == R.id.summary_short_cut_inspection_nav_checklists) {
					onSummarynavListener.onChecklists();
				} else if (checkId == R.id.summary_short_cut_inspection_nav_attachments) {
					onSummarynavListener.onAttachmentsClick();
				} else if (checkId == R.id.summary_short_cut_inspection_nav_comments) {
					onSummarynavListener.onCommentsClick();
				} else if (checkId == R.id.time_total_layout) {
					// lastClickTime is updated even when a tap is ignored, so steady taps keep
					// extending the window. Taps at 0, 2 and 4 seconds fire only the first. The
					// time edit is also blocked while a run is active.
					long currentClickTime = System.currentTimeMillis();

					// ignore repeated clicks within 3 seconds
					if ((currentClickTime - lastClickTime) > 3000L
							&& !isReadOnly && !isStart) {
						onSummarynavListener.onEditTimeClick();
					}
					lastClickTime = System.currentTimeMillis();
				} else if (checkId == R.id.insp_total_mileage) {
					// Unlike time, the mileage edit is allowed during a run; only read-only and
					// the shared debounce block it.
					long currentClickTime = System.currentTimeMillis();

					// ignore repeated clicks within 3 seconds
					if ((currentClickTime - lastClickTime) > 3000L
							&& !isReadOnly) {
						onSummarynavListener.onEditMileageClick();
					}
					lastClickTime = System.currentTimeMillis();
				}
			}
		}
	};

}

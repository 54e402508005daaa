/*
 * Custom layout view that shows an inspection's summary (address, type, schedule, contact, status,
 * conditions and record name) and hosts a time-accounting panel with a stopwatch and mileage.
 * After construction, callers attach an activity and call setData, which snapshots the time and
 * mileage fields into oldModel; they then fill the view with updateInspectionInfo,
 * updateRecordInfo and updateConditionInfo. The stopwatch runs on a java.util.Timer whose task
 * posts messages to mHandler, which advances the shared seconds counter on the view's thread.
 * Stopping writes the end time and total time back into inspectionModel. stopTimer first checks
 * the stored time-accounting rows against the inspection's times, and both stopTimer and onResume
 * compare the model with the snapshot to report changes to onInspectionChangeListener.
 */
package com.cyderix.mobile.view;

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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyderix.mobile.impl.OnInspectionSummaryListener;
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
 * This is the custom view for showing the summary of an inspection.
 */
public class AMInspectionSummary extends AMInspectionBasicView {

	/**
	 * Contact details from the last updateInspectionInfo call; they are passed to the contact
	 * dialog and decide whether the phone icon is shown.
	 */
	private String phoneNumber = "";
	private String contactName = "";
	private String email = "";
	/**
	 * When true, setData disables the start/pause checkbox, the click handlers ignore edits to the
	 * estimate time, total time and mileage, and stopTimer does nothing.
	 */
	private boolean isReadOnly = false;
	private TextView totalTimeInner;
	private CheckBox startPauseCheckBox;
	private Activity mActivity;

	/**
	 * Created lazily by startTimer, then cancelled and cleared by onStopTimer, so each start
	 * builds a new Timer and TimerTask; a cancelled Timer cannot be scheduled again.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Elapsed stopwatch seconds. Each start resets it to 0, each handled UPDATE_UI message
	 * increments it, and stopping reads it to compute the total time.
	 */
	private long seconds = 0;
	/**
	 * isStart is true from startTimer until onStopTimer. isPause makes the timer task skip posting
	 * ticks, so seconds stops advancing while the Timer keeps running.
	 */
	private boolean isPause = false;
	private boolean isStart = false;
	/**
	 * Message code, plus the first delay and the repeat interval in milliseconds for the stopwatch
	 * tick.
	 */
	private final int UPDATE_UI = 0x01;
	private final int delay = 1000;
	private final int period = 1000;
	/**
	 * Time of the last tap on either the total-time field or the mileage field; both use it to
	 * ignore taps that come within 3000 ms of the previous one.
	 */
	private long lastClickTime = 0;

	private TextView totalMileage;
	private ImageView stopBtn;
	/**
	 * Snapshot of the time, mileage, vehicle, billable and overtime fields taken by setData;
	 * isModifyStatus compares inspectionModel against it.
	 */
	private InspectionModel oldModel = new InspectionModel();
	private OnInspectionSummaryListener onSummaryListener;
	private OnInspectionSummaryConditiontListener onConditiontListener;
	private OnInspectionAutoTimeListener onAutoTimeListener;

	private ImageView changedMarker;

	private TextView updateText;

	/**
	 * Hidden by updateInspectionInfo when the inspection has neither a submit date nor a schedule
	 * date.
	 */
	private RelativeLayout updateTimeLayout;

	/**
	 * Navigation tabs. They stay null when the layout has no summary_inspection_list_table, which
	 * is why clearTabSelectedStatus checks each one for null.
	 */
	private RadioButton detailsBtn;
	private RadioButton checklistBtn;
	private RadioButton attachmentBtn;
	private RadioButton commentsBtn;
	/**
	 * Opens the contact dialog; it is visible only when the current contact has a phone number.
	 */
	private ImageView calContactIcon;

	public OnInspectionSummaryListener getOnInspSummaryListener() {
		return onSummaryListener;
	}

	public void setOnInspSummaryListener(
			OnInspectionSummaryListener oninspsummaryListener) {
		this.onSummaryListener = oninspsummaryListener;
	}

	public void setOnSummaryConditiontListener(
			OnInspectionSummaryConditiontListener onConditiontListener) {
		this.onConditiontListener = onConditiontListener;
	}
	
	public void setOnInspectionAutoTimeListener(
			OnInspectionAutoTimeListener onAutoTimeListener) {
		this.onAutoTimeListener = onAutoTimeListener;
	}
	
	public AMInspectionSummary(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors inflate the layout and bind the child views, so the view is ready
		// as soon as it is built.
		createView(context);
	}

	public AMInspectionSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView(context);
	}

	public AMInspectionSummary(Context context) {
		super(context);
		createView(context);
	}
	/**
	 * Set current activity
	 * @param activity
	 */
	public void attachActivity(Activity activity) {
		// The contact dialog, the estimate time picker and the validation warning dialog all need
		// this activity. showContactDialog skips when it is null, but the picker and the warning
		// use it directly, so attach an activity before they can be reached.
		mActivity = activity;
	}

	protected void createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root adds the layout's children to it, so the
		// findViewById calls in initView resolve against them.
		inflater.inflate(R.layout.am_inspection_summary, this);
		initView();
	}

	/**
	 * Show a contact dialog.
	 */
	private void showContactDialog(){
		// Does nothing until attachActivity has been called. The dialog receives the phone, email
		// and name stored by the last updateInspectionInfo call.
		if(mActivity != null){
			FragmentManager fm = mActivity.getFragmentManager();
			ContactDialogFragment dialog = new ContactDialogFragment(mActivity,phoneNumber,email,contactName);
			dialog.show(fm, "showContactDialog");
		}
	}
	/**
	 * Initial the view.
	 */
	private void initView() {

		// set the minimum height for this view
		LinearLayout container = (LinearLayout) findViewById(R.id.summary_inspection_container);
		// The container's minimum height is the display height minus the theme's action bar height
		// and 50 pixels, e.g. 1920 - 168 - 50 = 1702 pixels; if the theme resolves no
		// actionBarSize, the action bar part is 0.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
		  actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}

		Display display = wm.getDefaultDisplay();
		container.setMinimumHeight(display.getHeight() - actionBarHeight - 50);

		updateTimeLayout = (RelativeLayout) findViewById(R.id.update_time_layout);
		updateText = (TextView) findViewById(R.id.summary_inspection_updatetime);
		calContactIcon = (ImageView) findViewById(R.id.contact_phone_icon);
		calContactIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContactDialog();
			}
		});

		// The tab row is optional in the layout, so the tabs are bound to the shared click
		// listener only when it exists.
		LinearLayout listTableLayout = (LinearLayout) findViewById(R.id.summary_inspection_list_table);
		if (listTableLayout != null) {
			detailsBtn = (RadioButton) findViewById(R.id.summary_inspection_nav_details);
			detailsBtn.setOnClickListener(click);

			checklistBtn = (RadioButton) findViewById(R.id.summary_inspection_nav_checklists);
			checklistBtn.setOnClickListener(click);

			attachmentBtn = (RadioButton) findViewById(R.id.summary_inspection_nav_attachments);
			attachmentBtn.setOnClickListener(click);

			commentsBtn = (RadioButton) findViewById(R.id.summary_inspection_nav_comments);
			commentsBtn.setOnClickListener(click);
		}
		changedMarker = (ImageView) findViewById(R.id.summary_inspection_changed_mark);
		// initSummaryView binds the clock and the time-accounting panel; it must run after
		// inflation because it looks up child views.
		initSummaryView();
	}

	/**
	 * Unchecks every bound tab and skips tabs that the layout does not contain.
	 */
	public void clearTabSelectedStatus() {
		if (detailsBtn != null) {
			detailsBtn.setChecked(false);
		}

		if (attachmentBtn != null) {
			attachmentBtn.setChecked(false);
		}

		if (commentsBtn != null) {
			commentsBtn.setChecked(false);
		}

		if (checklistBtn != null) {
			checklistBtn.setChecked(false);
		}
	}

	/**
	 * Update the all the information of the inspection.
	 * @param insp the object of inspection model.
	 */
	public void updateInspectionInfo(InspectionModel insp) {

		// Views are written only for a non-null inspection, which also becomes the inspectionModel
		// used by the timer, the picker and validation; a null argument leaves the view unchanged.
		TextView statusText;
		TextView addressStart;
		TextView addressEnd;
		TextView recordIdText;
		TextView inspTypeText;
		TextView scheduleDateText;

		if (insp != null) {
			inspectionModel = insp;
			addressStart = (TextView) findViewById(R.id.summary_inspection_address_start);
			addressEnd = (TextView) findViewById(R.id.summary_inspection_address_end);
			// Without an address, the start line shows the unknown-address text and the end line
			// is cleared. With an address, an empty formatted start also falls back to that text,
			// and the end is trimmed or cleared.
			if(insp.getAddress() != null) {
				AddressModel address = insp.getAddress();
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
			}else{
				addressStart.setText(getResources().getString(R.string.unknown_address));
				addressEnd.setText("");
			}

			inspTypeText = (TextView) findViewById(R.id.summary_inspection_type);
			if (insp.getType() != null) {
				inspTypeText.setText(insp.getType().getText());
			}

			if(insp.getScheduleDate() != null) {

				String scheduleDateString = DateUtil.toDateTimeLocaleString(mContext,  insp.getScheduleDate(), insp.getScheduleStartTime(), insp.getScheduleStartAMPM());

				scheduleDateText = (TextView) findViewById(R.id.summary_inspection_scheduletdate);
				scheduleDateText.setText(scheduleDateString);
			}

			recordIdText = (TextView) findViewById(R.id.summary_inspection_recordid);
			recordIdText.setText(insp.getRecordId_customId());

			// When there is no contact, the contact fields are reset to empty strings, so the
			// dialog never shows the previous inspection's contact. The phone icon is hidden when
			// the phone is null or empty.
			PeopleModel contactInfo = insp.getContact();
			if (contactInfo != null) {
				contactName = UIUtils.getDisplayContactName (contactInfo);
				phoneNumber = contactInfo.getPhone1();
				email = contactInfo.getEmail ();
			} else {
				contactName = "";
				phoneNumber = "";
				email = "";
			}
			calContactIcon.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
			statusText = (TextView) findViewById(R.id.summary_inspection_status);
			statusText.setText(insp.getStatus_text());

			// The update time uses the submit date, time and AM/PM when a submit date exists, and
			// otherwise the scheduled start; with neither, the whole update-time row is hidden.
			Date updateDate = insp.getSubmitDate();
			String updateTime = insp.getSubmitTime();
			String ampmString = insp.getSubmitAMPM();

			if(updateDate == null){
				updateDate = insp.getScheduleDate();
				updateTime = insp.getScheduleStartTime();
				ampmString = insp.getScheduleStartAMPM();
			}

			if(updateDate != null){
				String submitDateString = DateUtil.toDateTimeLocaleString(mContext, updateDate, updateTime, ampmString);
				updateText.setText(submitDateString);
			}else {
				updateTimeLayout.setVisibility(View.GONE);
			}


			//click action for estimate time layout
			findViewById(R.id.estimate_time_layout).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!isReadOnly) {
						showTimePickerDialog();
					}
				}
			});
			//view for schedule time
			TextView scheduleTime = (TextView)findViewById(R.id.summary_inspection_schedule_time);
			
			//view for schedule end time
			TextView scheduleTimeEnd = (TextView)findViewById(R.id.summary_inspection_schedule_time_end);
			
			//view for estimate time
			TextView estimateTime = (TextView)findViewById(R.id.summary_inspection_estimated_time);
			
			//title view for estimate time
			TextView estimateTimeTitle = (TextView)findViewById(R.id.summary_inspection_estimated_time_title);
			//view for estimate time end
			TextView estimateTimeEnd = (TextView)findViewById(R.id.summary_inspection_estimated_time_end);
			//arrow image for time
			ImageView estimateTimeArrow = (ImageView)findViewById(R.id.summary_inspection_estimated_time_arrow);
			//placeholder shown when there is no estimate time
			TextView emptyEstimateTime = (TextView)findViewById(R.id.empty_estimated_time_arrow);
			// The empty-estimate placeholder starts visible and is hidden only in the branches
			// below that have both estimated start and end times.
			emptyEstimateTime.setVisibility(View.VISIBLE);
			
			// There are three cases. With a schedule date and an estimated start, the schedule is
			// shown, and the estimate appears as separate start and end fields with an arrow once
			// the end also exists. With only a schedule date, just the schedule is shown. With no
			// schedule date but both estimated times, the times are joined as "start-end" in one
			// field and the arrow also opens the time picker.
			if(insp.getScheduleDate() != null &&  insp.getEstimatedStartTime() != null){
				scheduleTime.setText(DateUtil.toDateLocaleString(insp.getScheduleDate()));
				Date scheduleDateTime = DateUtil.toDateTime(insp.getScheduleDate(), insp.getScheduleStartTime(), insp.getScheduleStartAMPM());
				//if has schedule time, set value
				if(scheduleDateTime != null){
					scheduleTimeEnd.setText(DateUtil.toTimeLocaleString (mContext, scheduleDateTime));
				}
				//if has estimate time, set value
				if(insp.getEstimatedStartTime() != null && insp.getEstimatedEndTime() != null){
					estimateTimeTitle.setVisibility(View.VISIBLE);
					estimateTime.setText(DateUtil.formatTime (insp.getEstimatedStartTime ()));
					estimateTimeEnd.setVisibility(View.VISIBLE);
					estimateTimeEnd.setText(DateUtil.formatTime (insp.getEstimatedEndTime ()));
					estimateTimeArrow.setVisibility(View.VISIBLE);
					emptyEstimateTime.setVisibility(View.GONE);
				}
			}else if(insp.getScheduleDate() != null){
				scheduleTime.setText(DateUtil.toDateLocaleString (insp.getScheduleDate ()));
				Date scheduleDateTime = DateUtil.toDateTime(insp.getScheduleDate(), insp.getScheduleStartTime(), insp.getScheduleStartAMPM());
				//if has schedule time, set value
				if(scheduleDateTime != null){
					scheduleTimeEnd.setText(DateUtil.toTimeLocaleString (mContext, scheduleDateTime));
				}
			}else if(insp.getEstimatedEndTime() != null && insp.getEstimatedStartTime() != null){
				estimateTimeArrow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isReadOnly) {
							showTimePickerDialog();
						}
					}
				});
				estimateTimeTitle.setVisibility(View.VISIBLE);
				emptyEstimateTime.setVisibility(View.GONE);
				estimateTime.setText(DateUtil.formatTime(insp.getEstimatedStartTime())+"-"+DateUtil.formatTime(insp.getEstimatedEndTime()));
			}
			UIUtils.showChangedMarker(insp.getEntityStatus(), changedMarker);
		}
	}

	/**
	 * Update the record information of the inspection.
	 * @param record the object of record model.
	 */
	public void updateRecordInfo(RecordModel record) {
		// Falls back to the no-application-name string when the record is null or its name is
		// empty.
		TextView recordNameText = (TextView) findViewById(R.id.summary_inspection_recordname);
		if(record != null  && !TextUtils.isEmpty (record.getName ())) {
			recordNameText.setText(record.getName());
		}else{
			recordNameText.setText(getResources().getString(R.string.inspection_summary_noapplicationname));
		}
	}

	/**
	 * Update the condition information of the inspection.
	 * @param model the last condition model
	 * @param count the count of the conditions.
	 */
	public void updateConditionInfo(final RecordConditionModel model, int count) {

		// A null model hides the whole condition section.
		if (model == null) {
			findViewById(R.id.condition_summary).setVisibility(View.GONE);

		} else {
			findViewById(R.id.condition_summary).setVisibility(View.VISIBLE);

			// The severity value selects the icon and label case-insensitively. Any other value,
			// including null, keeps the locked icon and the LOCK label.
			int resId = R.drawable.icon_condition_locked;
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

			((ImageView) findViewById(R.id.condition_status_image)).setImageResource(resId);
			((TextView) findViewById(R.id.condition_status)).setText(status);
			// The name is rendered underlined between angle brackets through HTML entities and is
			// hidden when null; tapping it passes this model to the condition listener.
			boolean isHide = model.getName() == null;

			((TextView) findViewById(R.id.condition_name)).setText(Html.fromHtml("&lt;<u>" + model.getName() + "</u>&gt;"));
			((TextView) findViewById(R.id.condition_name)).setVisibility(isHide ? View.GONE
					: View.VISIBLE);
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

			// The more row shows " + ", then the count, then the localized suffix, e.g. count 3
			// gives " + 3" followed by the suffix. It is hidden when the count is 1 or less, and
			// tapping it asks the listener for the full list.
			String more = getResources().getString(R.string.condition_lable_more);
			((TextView) findViewById(R.id.more_text)).setText(" + "+count+more);
			findViewById(R.id.condition_more).setVisibility(
					count <= 1 ? View.GONE : View.VISIBLE);
			findViewById(R.id.condition_more).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onConditiontListener != null) {
								onConditiontListener
										.onViewConditionListClick();
							}
						}
					});
		}
	}

	/**
	 * Show the change status marker.
	 * @param status current changed status.
	 */
	public void showChangedMarker(AMEntityStatus status) {
		UIUtils.showChangedMarker(status, changedMarker);
	}

	/**
	 * Show the estimated time picker dialog.
	 */
	private void showTimePickerDialog() {
		// The dialog is built on mActivity, so an activity must already be attached. The picker
		// starts from the current inspectionModel.
		final Dialog mDateTimeDialog = new Dialog(mActivity);
		
		
		final RelativeLayout mDateTimeDialogView = (RelativeLayout)mActivity.getLayoutInflater().inflate(R.layout.time_picker_dialog, null);
		final AMTimePicker mDateTimePicker = (AMTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
		mDateTimePicker.setInspection(inspectionModel);
		((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Set reports the picked start and end and closes the dialog only when a summary
				// listener is registered; without one, the dialog stays open.
				if(onSummaryListener != null){
					onSummaryListener.onUpdateEstimateTimeClick(mDateTimePicker.getStartEstimatedTime(),mDateTimePicker.getEndEstimatedTime());
					mDateTimePicker.clearFocus();
					mDateTimeDialog.dismiss();
				}
			}
		});
		((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});

		// 24-hour mode follows the device setting, which is read through the content resolver.
		mDateTimePicker.setIs24HourView(DateUtil.is24Hour(mActivity.getContentResolver()));
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
		
	}
	

	private TextView clockText;
	private View summaryView;
	private View timeAccountingView;
	private TextView lable_total_time;
	/**
	 * Shown in the total-time fields before any model data is applied.
	 */
	public final String DEFAULT_TOTAL_TIME = "00:00";

	/**
	 * Shared handler for the tab buttons, the total-time layout and the mileage field; it
	 * dispatches on the view id and does nothing without a summary listener.
	 */
	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onSummaryListener != null) {
				int id = v.getId();

				if (id == R.id.summary_inspection_nav_details) {
					onSummaryListener.onDetailsClick();
				} else if (id == R.id.summary_inspection_nav_checklists) {
					onSummaryListener.onChecklists();
				} else if (id == R.id.summary_inspection_nav_attachments) {
					onSummaryListener.onAttachmentsClick();
				} else if (id == R.id.summary_inspection_nav_comments) {
					onSummaryListener.onCommentsClick();
				} else if (id == R.id.time_total_layout) {
					// The total-time edit is offered only when the view is editable, the stopwatch
					// is stopped, and more than 3000 ms have passed since the last tap.
					// lastClickTime updates on every tap, so taps at t, t+2000 and t+4000 ignore
					// both later taps.
					long currentClickTime = System.currentTimeMillis();
					if (currentClickTime - lastClickTime > 3000 && !isReadOnly && !isStart) {
						onSummaryListener.onEditTimeClick();
					}
					lastClickTime = System.currentTimeMillis();
				} else if (id == R.id.insp_total_mileage) {
					// The mileage edit uses the same tap window but, unlike the total time, is
					// allowed while the stopwatch runs.
					long currentClickTime = System.currentTimeMillis();
					if (currentClickTime - lastClickTime > 3000 && !isReadOnly ) {
						onSummaryListener.onEditMileageClick();
					}
					lastClickTime = System.currentTimeMillis();
				} 
			}
		}
	};

	/**
	 * Update the icon of the watch
	 * @param drawableId the icon id of watch
	 */
	private void updateClockWatchIcon(int drawableId) {
		// Places the drawable below the clock text when the id is positive, and clears it for 0 or
		// less.
		if (clockText != null) {
			if (drawableId>0) {
				Drawable icon = this.getResources().getDrawable(drawableId);
				clockText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, icon);
			} else {
				clockText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
	}

	/**
	 * Initiation the view of clock.
	 */
	private void initSummaryView() {
		summaryView = findViewById(R.id.inspection_summary_container);
		// The clock icon reveals the time-accounting panel with a zoom-in animation, and the back
		// icon hides it with a zoom-out; clearAnimation stops any animation still running first.
		summaryView.findViewById(R.id.icon_timer_clock).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeAccountingView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext, R.animator.scale_zoom_in_anim);
				timeAccountingView.clearAnimation();
				timeAccountingView.startAnimation(animation);
			}
		});
		clockText = ((TextView)summaryView.findViewById(R.id.text_timer_clock));
		
		timeAccountingView = findViewById(R.id.inspection_time_container);
		timeAccountingView.findViewById(R.id.img_go_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeAccountingView.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(mContext, R.animator.scale_zoom_out_anim);
				timeAccountingView.clearAnimation();
				timeAccountingView.startAnimation(animation);
			}
		});

		timeAccountingView.findViewById(R.id.time_total_layout).setOnClickListener(click);
		startPauseCheckBox = (CheckBox)timeAccountingView.findViewById(R.id.start_pause_checkbox);

		// The first change while stopped starts the stopwatch, and later changes while running
		// toggle pause. The icon is chosen from the state before the toggle: resuming from pause
		// clears it, and pausing shows the gray arrow.
		startPauseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isStart) {
					startTimer();
				} else {
					totalTimeInner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
					if (clockText != null) {
						clockText.setTextColor(getResources().getColor(R.color.light_orange));
					}
					updateClockWatchIcon(isStart && isPause ? 0 : R.drawable.icon_mini_gray_arrow);
					isPause = !isPause ? true : false;
				}
			}
		});

		lable_total_time = (TextView) timeAccountingView.findViewById(R.id.lable_total_time);
		totalTimeInner = (TextView)timeAccountingView.findViewById(R.id.insp_total_time_inner);
		totalMileage = (TextView) timeAccountingView.findViewById(R.id.insp_total_mileage);
		totalMileage.setOnClickListener(click);

		stopBtn = ((ImageView)timeAccountingView.findViewById(R.id.insptime_stop_btn));
		// Stop stays disabled until startTimer enables it. The handler disables it first, so a
		// second tap cannot stop twice, and then stops with validation.
		stopBtn.setEnabled(false);
		stopBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stopBtn.isEnabled()) {
					stopBtn.setEnabled(false);
					stopTimer(true);
				}
			}
		});

		setTimeString(DEFAULT_TOTAL_TIME);
	}

	/**
	 * The total-time field always shows the given text, but while running the compact clock text
	 * shows hours and minutes derived from seconds instead.
	 */
	private void setTimeString(String text) {
		totalTimeInner.setText(text);
		if (clockText != null) {
			clockText.setText(isStart ? (DateUtil.toHourMinuteFromSeconds(seconds)) : text);
		}
	}

	/**
	 * Start a timer.
	 */
	private void startTimer() {
		// Ignored when the stopwatch is already running. It resets seconds to 0, schedules the
		// first tick after 1000 ms and then one every 1000 ms, and records the start time in the
		// model with milliseconds zeroed.
		if (!isStart) {
			lable_total_time.setTextColor(this.getResources().getColor(R.color.black));
			if (clockText != null) {
				clockText.setTextColor(this.getResources().getColor(R.color.light_orange));
			}
			updateClockWatchIcon(0);
			stopBtn.setEnabled(true);
			seconds = 0;
			if (mTimer == null) {
				mTimer = new Timer();
			}

			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						if (!isPause) {
							// The task runs on the Timer thread, so it only posts UPDATE_UI to
							// mHandler, which updates the views; while paused it posts nothing and
							// seconds does not advance.
							Message message = new Message();
							message.what = UPDATE_UI;
							mHandler.sendMessage(message);
						}
					}
				};
			}

			if (mTimer != null && mTimerTask != null) {
				mTimer.schedule(mTimerTask, delay, period);
				if (inspectionModel != null) {
					inspectionModel.setStartTime(DateUtil.toDateTimeString(setZeroMillisecondDate(new Date())));
				}
				isStart = true;

				if (onAutoTimeListener != null) {
					onAutoTimeListener.onUpdateAutoTimeStatus(true);
				}
			}
		}
	}

	/**
	 * In read-only mode nothing stops and the result is true. Otherwise a running stopwatch is
	 * stopped, and with validateData the stored time-accounting rows are checked. Only when they
	 * pass and the model differs from the snapshot is the change listener notified; warnings make
	 * the result false.
	 */
	public boolean stopTimer(boolean validateData) {
		boolean flag = true;
		if(!isReadOnly){
			onStopTimer();
			if (validateData) {
				flag = validTimeAccounting();
				if(flag && isModifyStatus() && onInspectionChangeListener != null) {
					onInspectionChangeListener.onChanged (inspectionModel);
				}
			}
		}

		return flag;
	}

	/**
	 * Acts only while running. setTimeString runs while isStart is still true, so the clock text
	 * shows the final hours and minutes, and updateInspection writes the end and total time before
	 * the flags reset.
	 */
	private void onStopTimer() {
		if (isStart) {
			setTimeString(DateUtil.toHourMinuteFromSeconds(seconds));
			updateInspection();
			stopBtn.setEnabled(false);
			// Unchecking can fire the checkbox listener while isStart is still true, which toggles
			// isPause and recolors the clock. The lines that follow reset the text size, colors,
			// icon and isPause to the stopped state.
			startPauseCheckBox.setChecked(false);
			totalTimeInner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			lable_total_time.setTextColor (getResources()
					.getColor (R.color.black));
			if (clockText != null) {
				clockText.setTextColor(getResources().getColor(R.color.black));
			}
			updateClockWatchIcon(0);
			// Both are cancelled and cleared so that the next startTimer builds new ones.
			if (mTimer != null) {
				mTimer.cancel ();
				mTimer = null;
			}

			if (mTimerTask != null) {
				mTimerTask.cancel ();
				mTimerTask = null;
			}

			isStart = false;
			isPause = false;

			if (onAutoTimeListener != null) {
				onAutoTimeListener.onUpdateAutoTimeStatus(false);
			}
		}
	}

	/**
	 * Sets the end time to now with milliseconds zeroed. Elapsed time above one day is reduced by
	 * 86400 once, e.g. 90000 s becomes 3600 s. The cast applies to seconds before the division, so
	 * 3600 s passes 60 whole minutes to DateUtil.toHours. A zero total makes the start time equal
	 * the end time.
	 */
	private void updateInspection(){
		if(inspectionModel != null){
			inspectionModel.setEndTime(DateUtil.toDateTimeString(setZeroMillisecondDate(new Date())));
			int day = 24 * 60 * 60;
			if(seconds > day){
				seconds = seconds - day;

			}
			inspectionModel.setTotalTime(DateUtil.toHours((int) seconds / 60));
			if(inspectionModel.getTotalTime() == 0){
				inspectionModel.setStartTime(inspectionModel.getEndTime());
			}
		}
	}
	/**
	 * Drops the sub-second part in the default calendar, e.g. 10:15:30.789 becomes 10:15:30.000,
	 * before the value is formatted as a stored start or end time.
	 */
	private Date setZeroMillisecondDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	/**
	 * Reloads the inspection from the database by its Id, so changes saved elsewhere appear, and
	 * reports a change against the snapshot. The total time is refreshed only when stopped, so a
	 * running display is not overwritten; mileage is always refreshed.
	 */
	public void onResume() {
		if(inspectionModel != null){
			inspectionModel = (InspectionModel) new Select().from(InspectionModel.class).where("Id = ?", inspectionModel.getId()).executeSingle();
			if(isModifyStatus() && onInspectionChangeListener != null) {
				onInspectionChangeListener.onChanged (inspectionModel);
			}
			if(!isStart){
				setTotalTime();
			}
			setTotalMileage();
		}
	}

	/**
	 * Created during construction, so it handles messages on the thread that built the view. Each
	 * UPDATE_UI shows the current seconds as hours, minutes and seconds and then increments the
	 * counter, so the first tick shows 0 and leaves seconds at 1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				totalTimeInner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
				setTimeString(DateUtil.toHourMinuteSecondString(seconds++));
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Converts the model's total time to minutes and shows it as hours and minutes.
	 */
	private void setTotalTime(){
		if(inspectionModel != null){
			setTimeString(DateUtil.toHourMinuteString(DateUtil.toMinute (inspectionModel
					.getTotalTime ())));
		}
	}
	
	/**
	 * A null mileage shows as 0.0. Values are formatted to one decimal in the default locale, e.g.
	 * 12.36 gives "12.4".
	 */
	private void setTotalMileage() {
		if (inspectionModel != null) {
			double mileage = 0.0;
			if (inspectionModel.getTotalMileage() != null) {
				mileage = inspectionModel.getTotalMileage();
			}
			totalMileage.setText(String.format("%.1f", mileage));
		}
	}

	/**
	 * Needs a non-null model, because it is copied into oldModel immediately. Read-only mode
	 * disables the checkbox and removes its listener, so it can no longer start the timer.
	 */
	public void setData(InspectionModel inspectionModel, boolean isReadOnly) {
		this.inspectionModel = inspectionModel;
		this.isReadOnly = isReadOnly;
		cloneInspection(inspectionModel);
		setTotalTime();
		setTotalMileage();
		if(isReadOnly){
			startPauseCheckBox.setEnabled(false);
			startPauseCheckBox.setOnCheckedChangeListener(null);
		}
	}

	/**
	 * Clone the data object.
	 * @param inspection the object of inspection model.
	 */
	private void cloneInspection(InspectionModel inspection) {
		// Copies exactly the nine fields that isModifyStatus compares.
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
	 * Valid the time accounting data.
	 * @return validation result.
	 */
	private boolean validTimeAccounting() {
		// With no model there is nothing to check, so validation passes.
		boolean exitFlag = true;
		if(inspectionModel == null){
			return exitFlag;
		}
		// Loads every time-accounting row whose EntityId is this inspection's id.
		List<TimeAccountingModel> inspectionTimeAccountings = new Select().from(
				TimeAccountingModel.class).where("EntityId = ?",
				inspectionModel.getId()).execute();

		int currentTotalMinutes = DateUtil.toMinute (inspectionModel.getTotalTime());
		Date currentStartTime = DateUtil.toTime(inspectionModel.getStartTime());
		Date currentEndTime = DateUtil.toTime(inspectionModel.getEndTime());
		int grandTotalMinutes = 0;
		Date earliestStartTime = null;
		Date latestEndTime = null;
		
		for (TimeAccountingModel ta : inspectionTimeAccountings) {
			// Every row's minutes count toward the grand total, even rows that are skipped below
			// for missing or unparsable times.
			grandTotalMinutes += ta.getTotalMinutes().intValue();
			Date sTime = null;
			Date eTime = null;
			// skip invalid start and end
			if (!TextUtils.isEmpty(ta.getStartTime())
					&& !TextUtils.isEmpty(ta.getEndTime())) {
				sTime = DateUtil.toTime (ta.getStartTime());
				eTime = DateUtil.toTime (ta.getEndTime());
			} else {
				continue;
			}

			if (sTime == null || eTime == null) {
				continue;
			}
			// find the earliest start time
			if (earliestStartTime == null) {
				earliestStartTime = sTime;
			} else {
				// Only rows with both times valid contribute to the earliest start and the latest
				// end.
				if (DateUtil.beforDate (sTime, earliestStartTime)) {
					earliestStartTime = sTime;
				}
			}

			// find the latest end time
			if (latestEndTime == null) {
				latestEndTime = eTime;
			} else {
				if (DateUtil.afterDate (eTime, latestEndTime)) {
					latestEndTime = eTime;
				}
			}
		}

		StringBuilder stringForDetail = new StringBuilder();
		// Validation passes without checks if the inspection lacks a start or end time, has a
		// negative total, or no row had valid times.
		if (currentStartTime == null || currentEndTime == null || currentTotalMinutes<0 || earliestStartTime == null || latestEndTime == null) {
			return exitFlag;
		}
		// Each failed rule is appended as a numbered line ("1. ", "2. ", and so on), so the dialog
		// lists them in order.
		int NumberOfRule = 1;	
		// compare the earliest time with inspection start time
		if (DateUtil.beforDate(earliestStartTime, currentStartTime)) {
			stringForDetail.append( NumberOfRule++ ).append(". ").append(mActivity.getString(R.string.starttime_is_earlier)).append("\r\n");
		}
		
		// compare the latest end time with inspection end time
		if (DateUtil.afterDate(latestEndTime, currentEndTime)) {
			// If the inspection's start is before its end, any later row end is flagged. Otherwise
			// a row end is flagged only when it is more than 720 minutes after the inspection's
			// end.
			if(DateUtil.beforDate(currentStartTime, currentEndTime)){
				stringForDetail.append( NumberOfRule++ ).append(". ").append(mActivity.getString(R.string.timeaccounting_endtime_is_later)).append("\r\n");
			} else if (DateUtil.afterDate(latestEndTime, DateUtil.addMinutes(currentEndTime, 720))) {
				stringForDetail.append( NumberOfRule++ ).append(". ").append(mActivity.getString(R.string.timeaccounting_endtime_is_later)).append("\r\n");
			}
		}

		// check if the allocated total minutes exceed the inspection total
		if (grandTotalMinutes > currentTotalMinutes) {
			// E.g. rows of 30 and 45 minutes give 75, which exceeds an inspection total of 60
			// minutes and adds this line.
			stringForDetail.append( NumberOfRule++ ).append(". ").append(mActivity.getString(R.string.total_Of_allocated_time_exceed));
		}
		
		String stringForResult = stringForDetail.toString(); 
		
		// Any message makes the result false and shows a warning dialog on the attached activity.
		if (!TextUtils.isEmpty(stringForResult)) {
			exitFlag = false;
			UIUtils.showMessageDialog(mActivity, mActivity.getString(R.string.warning_title), stringForResult);
		}
		
		return exitFlag;
	}

	/**
	 * Check the inspection has modified.
	 * @return true if modified, otherwise false.
	 */
	private boolean isModifyStatus() {
		// True when either model is null. Otherwise it is false only when all nine snapshot fields
		// match; numbers are compared through their string forms, and strings case-insensitively,
		// with null equal only to null.
		return (oldModel == null || inspectionModel == null)  ? true : (isEqual(
				oldModel.getStartTime(), inspectionModel.getStartTime())
				&& isEqual(oldModel.getEndTime(), inspectionModel.getEndTime())
				&& String.valueOf(oldModel.getTotalTime())
						.equalsIgnoreCase(
								String.valueOf(inspectionModel.getTotalTime()))
				&& String.valueOf(oldModel.getStartMileage())
						.equalsIgnoreCase(
								String.valueOf(inspectionModel.getStartMileage()))
				&& String.valueOf(oldModel.getEndMileage())
						.equalsIgnoreCase(
								String.valueOf(inspectionModel.getEndMileage()))
				&& String.valueOf(oldModel.getTotalMileage())
						.equalsIgnoreCase(
								String.valueOf(inspectionModel.getTotalMileage()))
				&& isEqual(oldModel.getVehicleId(),
						inspectionModel.getVehicleId())
				&& isEqual(oldModel.getIsBillable(),
						inspectionModel.getIsBillable())
				&& isEqual(oldModel.getIsOvertime(),
						inspectionModel.getIsOvertime())) ? false : true;
	}

	/**
	 * Is two strings are equal.
	 * @param str1 the first string.
	 * @param str2 the second string.
	 * @return true if both are null or equal ignoring case.
	 */
	private boolean isEqual(String str1, String str2) {
		return (str1 == null && str2 == null)
				|| (str1 != null && str2 != null && str1
						.equalsIgnoreCase(str2));
	}
}

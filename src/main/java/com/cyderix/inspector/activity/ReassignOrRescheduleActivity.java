/*
 * Shows one locally stored inspection so the user can reassign or reschedule it, then saves the
 * edits and queues a background task for the change. onCreate loads the InspectionModel by the
 * local id in the intent, and every later edit writes into that one object: contact, inspector,
 * schedule, unit number, comment and the auto-assign flag. Three AsyncTasks load data off the main
 * thread: the current user's profile for the "self" choice, the record's address and name for the
 * header, and departments with their inspectors for the assignee dialog. The assignee fetch hands
 * its result to a Handler message, which fills the list. On submit, updateInspection saves the
 * model before onSubmitClick queues the task.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.action.AgencyAction;
import com.cyderix.framework.action.CivicIdAction;
import com.cyderix.framework.model.AccountProfileModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.DepartmentModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.framework.model.PeopleModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueManager;
import com.cyderix.framework.queue.AMQueueTaskInfo;
import com.cyderix.framework.queue.AMQueueTaskStatus;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.queque.ReassignInspectionTask;
import com.cyderix.inspector.queque.RescheduleInspectionTask;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateTimePickDialogUtil;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMInspectorList;
import com.cyderix.mobile.view.CustomScrollView;
import com.cyderix.mobile.view.list.adapter.InspectorListAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * user use this activity to reassign or reschedule.
 * 
 */
public class ReassignOrRescheduleActivity extends CommonActivity implements View.OnClickListener {

	private TextView addressTxt;
	private TextView typeTxt;
	private TextView statusTxt;
	private TextView nameTxt;
	private TextView dateTxt;
	private LinearLayout assignToLayout;
	private LinearLayout scheduleDateLayout;
	private TextView assignToTxt;
	private TextView scheduleDateTxt;
	private RadioButton reassignRbtn;
	private RelativeLayout contactLayout;
	private EditText unitNumbetEditTxt;
	private EditText commentEditTxt;
	private ImageView autoassignView;
	private ImageButton insertBtn;
	/**
	 * Built anew each time the contact area is tapped, so it always prefills from the model's
	 * current contact.
	 */
	private Dialog contactInfoDialog;
	private TextView submitTxt;
	/**
	 * Shared progress dialog: InitAddressAndRecordNameTask and InspectorTask show it before their
	 * work, and their completion paths dismiss it.
	 */
	private ProgressDialog pdialog;
	/**
	 * Cached after the first successful assignee fetch. It is index-aligned with staffList, so
	 * position i in each list refers to the same department.
	 */
	private List<DepartmentModel> departments;
	/**
	 * One data source per department that has at least one inspector, in the same order as
	 * departments.
	 */
	private ArrayList<ListViewDataSource> staffList;
	private Dialog inspectorListDialog;
	private RecordModel record;
	private AddressModel address;
	/**
	 * Written on GetMyProfileTask's background thread. It stays null until that task finishes, and
	 * the "self" assignee entry copies it into the model.
	 */
	private String inspectorId;
	private String inspectorFullName;

	/**
	 * Id reported by the loaded model itself. It is shown in the type label and passed to the
	 * queued task, while inspection_mId is only the local lookup key.
	 */
	private long inspectionId;
	private String recordId;
	private String typeResult;
	int getNumber = 0;
	int getAttempts = 0;
	boolean isFlag = true;
	int num = 0;
	/**
	 * Local row key read from the "AutoId" extra, which becomes 0 when the extra is absent.
	 */
	private long inspection_mId;
	/**
	 * Working schedule value: seeded from the stored schedule, replaced by the picker, and written
	 * back only when dateChanged is set.
	 */
	private Date scheduleDateTime;
	private boolean isAutoAssign;
	private View inspectorWrapperListView;
	private InspectionModel getInspectionModel;

	/**
	 * Request codes for the three comment pickers; onActivityResult matches on these to append the
	 * returned text.
	 */
	private final int ADD_STANDARD_COMMENT_RESULT_CODE = 101;
	private final int ADD_FAVORITE_COMMENT_RESULT_CODE = 102;
	private final int ADD_RECENTLY_COMMENT_RESULT_CODE = 103;
	/**
	 * The comment popup calls onStandLisck, not this field; this one is only read and written
	 * through its getter and setter.
	 */
	private OnAddInspectionCommentListener onAddInspectionCommentListener;
	private ListPopupWindow popupWindow;
	private int selectedGroupIndex = -1;

	/**
	 * Set only by the date picker callback, so an untouched schedule is not rewritten on submit.
	 */
	private boolean dateChanged = false;
	/**
	 * Message code sent by InspectorTask.onPostExecute and handled by the handler field to fill
	 * the inspector list.
	 */
	private final int update_staffs = 101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reassign_reschedule);

		recordId = getIntent().getStringExtra("RecordId");
		inspection_mId = getIntent().getLongExtra("AutoId", 0);
		// The lookup may produce no row, which the null check further down allows for. initView
		// reads this field directly, so it must be assigned before initView runs.
		getInspectionModel = new Select().from(InspectionModel.class).where("M_Id=?", inspection_mId).executeSingle();
		initView();

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		// Created before loadRecord, because InitAddressAndRecordNameTask.onPreExecute runs
		// synchronously inside execute and shows this dialog.
		pdialog = new ProgressDialog(ReassignOrRescheduleActivity.this);
		pdialog.setMessage(getString(R.string.loading_wait_message));
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(false);

		ScrollView sv = (ScrollView) findViewById(R.id.SVpercent);
		CustomScrollView svFeed = (CustomScrollView) findViewById(R.id.sv_child);
		// Links the inner scroll view to its parent.
		svFeed.setParent_scrollview(sv);

		// Started early so the current user's id and name are likely ready by the time the
		// assignee dialog's "self" entry is tapped.
		GetMyProfileTask getMyProfileTask = new GetMyProfileTask();
		getMyProfileTask.execute();

		if (getInspectionModel != null) {
			inspectionId = getInspectionModel.getId();

			// Example: a type value of "Building" and id 42 gives "Building 42", and an empty
			// value gives "42". A null type leaves the label as laid out.
			if (getInspectionModel.getType() != null) {
				InspectionTypeModel typeModel = getInspectionModel.getType();
				if (!TextUtils.isEmpty(typeModel.getValue())) {
					typeResult = typeModel.getValue();
					typeTxt.setText(typeResult + " " + inspectionId);
				} else {
					typeTxt.setText(String.valueOf(inspectionId));
				}
			}

			statusTxt.setText(getInspectionModel.getStatus_value());

			// Start time and AM/PM come from separate model fields and are formatted together with
			// the date. Without a schedule date, the date line is hidden.
			if (getInspectionModel.getScheduleDate() != null) {
				String scheduleDateString = DateUtil.toDateTimeLocaleString(getApplicationContext(),
						getInspectionModel.getScheduleDate(), getInspectionModel.getScheduleStartTime(),
						getInspectionModel.getScheduleStartAMPM());
				dateTxt.setText(scheduleDateString);
			} else {
				dateTxt.setVisibility(View.GONE);
			}
		}
		
		// Header address and record name arrive asynchronously; the rest of the screen is filled
		// synchronously above.
		loadRecord();

		initCommentMenu();
		insertBtnOnClick();
	}

	/**
	 * Binds the views, attaches the click handlers and fills the editable fields from the loaded
	 * model. It uses getInspectionModel without a null check, so onCreate must assign it first.
	 */
	public void initView() {
		addressTxt = (TextView) findViewById(R.id.reassign_address);
		typeTxt = (TextView) findViewById(R.id.assign_inspection_type);
		nameTxt = (TextView) findViewById(R.id.application_name);
		dateTxt = (TextView) findViewById(R.id.submit_date);
		statusTxt = (TextView) findViewById(R.id.reassign_status);
		reassignRbtn = (RadioButton) findViewById(R.id.reassign);
		contactLayout = (RelativeLayout) findViewById(R.id.contact_info_layout);
		autoassignView = (ImageView) findViewById(R.id.autoassign_image);
		assignToLayout = (LinearLayout) findViewById(R.id.assign_to_layout);
		scheduleDateLayout = (LinearLayout) findViewById(R.id.schedule_date_layout);
		assignToTxt = (TextView) findViewById(R.id.assign_to);
		scheduleDateTxt = (TextView) findViewById(R.id.schdule_date_txt);
		unitNumbetEditTxt = (EditText) findViewById(R.id.unit_number);
		commentEditTxt = (EditText) findViewById(R.id.comments_edittext);
		submitTxt = (TextView) findViewById(R.id.submit);
		insertBtn = (ImageButton) findViewById(R.id.insertCommentBtn);

		contactLayout.setOnClickListener(this);
		assignToTxt.setOnClickListener(this);
		scheduleDateTxt.setOnClickListener(this);
		autoassignView.setOnClickListener(this);

		submitTxt.setOnClickListener(this);
		commentEditChangeClick();
		// Seeds scheduleDateTime so the picker opens at the current schedule rather than at the
		// current time.
		setSechduleDate();

		// set default values

		unitNumbetEditTxt.setText(getInspectionModel.getUnitNumber());
		commentEditTxt.setText(getInspectionModel.getRequestComment());
		isAutoAssign = false;

		// Looks up the reference type with the same id as the inspection's type, because the
		// auto-assign permission is read from the reference type.
		RefInspectionTypeModel refInspectionType = null;
		if (getInspectionModel.getType() != null) {
			Long typeId = getInspectionModel.getType().getId();
			refInspectionType = new Select().from(RefInspectionTypeModel.class)
					.where("id=?", typeId).executeSingle();
		}

		// Auto-assign starts on only when the reference type's flag is "Y" in any letter case. In
		// that case the assignee and schedule rows are hidden. Otherwise the toggle is disabled,
		// so the user cannot turn auto-assign on.
		if (refInspectionType != null && "Y".equalsIgnoreCase(refInspectionType.getIsAutoAssign())) {
			isAutoAssign = true;
			toggleAutoAssign(isAutoAssign);
		} else {
			autoassignView.setEnabled(false);
		}

		// The handler later compares this label with the "self" string to decide which radio to
		// preselect.
		assignToTxt.setText(getInspectionModel.getInspectorFullName());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The model is saved and the task queued before the screen closes. The result code is
			// RESULT_CANCELED, and the caller gets the "isReassignReschedule" extra set to true.
			case R.id.submit:
				onSubmitClick();
				Intent i = new Intent();
				i.putExtra("isReassignReschedule", true);
				setResult(RESULT_CANCELED, i);
				finish();
				break;
			case R.id.contact_info_layout:
				openContactInfoView();
				break;
			case R.id.autoassign_image:
				// Flips the flag that updateInspection later stores as "Y" or "N", and shows or
				// hides the assignee and schedule rows to match.
				isAutoAssign = !isAutoAssign;
				toggleAutoAssign(isAutoAssign);
				break;
			case R.id.assign_to:
				showAssignDialog();
				break;
			case R.id.schdule_date_txt:
				setScheduleDateInDialog();
				break;
		}
	}

	/**
	 * Shows the insert-comment button only while the comment field has focus, and hides it when
	 * focus leaves.
	 */
	public void commentEditChangeClick() {
		commentEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					insertBtn.setVisibility(View.VISIBLE);
				} else {
					insertBtn.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Rebuilds a Date from the stored date, start-time and AM/PM fields and shows it. This does
	 * not set dateChanged, so displaying it alone never changes what is saved.
	 */
	public void setSechduleDate() {
		if (getInspectionModel != null && getInspectionModel.getScheduleDate() != null) {
			Date date = getInspectionModel.getScheduleDate();
			String time = getInspectionModel.getScheduleStartTime();
			String am = getInspectionModel.getScheduleStartAMPM();
			scheduleDateTime = DateUtil.toDateTime(date, time, am);
			scheduleDateTxt.setText(DateUtil.toDateTimeLocaleString(getApplicationContext(), date, time, am));
		}

	}

	/**
	 * Opens a date-time picker positioned at the working schedule, or at the current time when
	 * there is none, and also stores that time in scheduleDateTime.
	 */
	public void setScheduleDateInDialog() {
		Calendar scheduleCalendar = Calendar.getInstance(Locale.US);

		if (scheduleDateTime == null) {
			scheduleDateTime = new Date();
		}

		scheduleCalendar.setTime(scheduleDateTime);
		String title = getString(R.string.inspection_scheduledtime);

		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ReassignOrRescheduleActivity.this);
		dateTimePicKDialog.setDateTimeToDialog(scheduleCalendar,
				title, new DateTimePickDialogUtil.OnDoneListener() {
					// Only a confirmed pick sets dateChanged, which makes updateInspection
					// overwrite all three schedule fields of the model.
					public void onDone(Date datetime) {
						dateChanged = true;
						scheduleDateTime = datetime;
						scheduleDateTxt.setText(DateUtil.toDateTimeLocaleString(getApplicationContext(),
								scheduleDateTime));
					}
				});
	}

	/**
	 * Edits the inspection's contact in a full-screen dialog. Changes go only into the in-memory
	 * model, and they are persisted when updateInspection saves it on submit.
	 */
	private void openContactInfoView() {
		contactInfoDialog = new Dialog(ReassignOrRescheduleActivity.this, android.R.style.Theme_Light_NoTitleBar);

		final View contactInfoView = LayoutInflater.from(ReassignOrRescheduleActivity.this).inflate(
				R.layout.am_inspection_contact, null);
		TextView contactInfoSubmit = (TextView) contactInfoView.findViewById(R.id.contacts_add_done);
		EditText firstNameView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_firstName);
		EditText middleNameView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_middleName);
		EditText lastNameView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_lastName);
		EditText phoneNumberView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_phoneNumber);

		contactInfoSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText firstNameView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_firstName);
				EditText middleNameView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_middleName);
				EditText lastNameView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_lastName);
				EditText phoneNumberView = (EditText) contactInfoView.findViewById(R.id.inspection_contact_phoneNumber);
				// Reuses the existing contact object or creates one, then copies all four fields,
				// so blank inputs become empty strings on the contact.
				PeopleModel contact = getInspectionModel.getContact();
				if (contact == null) {
					contact = new PeopleModel();
				}
				contact.setFirstName(firstNameView.getText().toString());
				contact.setMiddleName(middleNameView.getText().toString());
				contact.setLastName(lastNameView.getText().toString());
				contact.setPhone1(phoneNumberView.getText().toString());
				getInspectionModel.setContact(contact);
				contactInfoDialog.dismiss();
			}
		});

		// Prefill runs after the listener is attached but before the dialog is shown, so the user
		// sees the current values.
		PeopleModel contact = getInspectionModel.getContact();
		if (contact != null) {
			firstNameView.setText(contact.getFirstName());
			middleNameView.setText(contact.getMiddleName());
			lastNameView.setText(contact.getLastName());
			phoneNumberView.setText(contact.getPhone1());
		}

		UIUtils.setupWindowParams(getApplicationContext(), contactInfoDialog);
		contactInfoDialog.setContentView(contactInfoView);
		contactInfoDialog.show();

	}

	/**
	 * True means reassign. Any other radio state is treated as a reschedule by onSubmitClick.
	 */
	public boolean getRadioBtnValue() {
		boolean isChecked = false;
		if (reassignRbtn.isChecked()) {
			isChecked = true;
		} else {
			isChecked = false;
		}
		return isChecked;
	}

	private void loadRecord() {
		InitAddressAndRecordNameTask recordTask = new InitAddressAndRecordNameTask();
		recordTask.execute(new String[] { recordId });
	}

	/**
	 * Builds a waiting queue task for the chosen action. updateInspection runs first, so the model
	 * row is saved with Submitting status before the task is added to the queue.
	 */
	public void onSubmitClick() {
		AMQueueTaskInfo taskInfo = new AMQueueTaskInfo();
		taskInfo.setCreatedTime(new Date());
		taskInfo.setEntityStatus(AMEntityStatus.Unchanged);
		taskInfo.setStatus(AMQueueTaskStatus.Waiting);

		boolean isChecked = getRadioBtnValue();

		updateInspection();

		if (isChecked) {
			taskInfo.setTitle(getString(R.string.reassign_inspection_title));
			taskInfo.setTaskType(ReassignInspectionTask.class.getName());

			ReassignInspectionTask reassignTask = new ReassignInspectionTask();
			// The reassign task takes the inspection id as a string, while the reschedule task
			// below takes it as a long.
			reassignTask.setInspectionId(String.valueOf(inspectionId));
			taskInfo.setTask(reassignTask);
		} else {
			taskInfo.setTitle(getString(R.string.reschedule_inspection_title));
			taskInfo.setTaskType(RescheduleInspectionTask.class.getName());

			RescheduleInspectionTask rescheduleTask = new RescheduleInspectionTask();
			rescheduleTask.setInspectionId(inspectionId);
			taskInfo.setTask(rescheduleTask);
		}

		// Reads the comment updateInspection just copied from the edit field, so the text saved to
		// recent comments is what the user typed.
		ActivityUtils.saveRecentlyComments(getInspectionModel.getRequestComment());

		AMQueueManager.getInstance().addTask(taskInfo);

		// Raises the shared flag that tells other screens the inspection list has changed.
		Utils.isInspectionListChanged = true;
	}

	/**
	 * Every tap starts a new InspectorTask, which rebuilds the dialog; the department data itself
	 * is fetched only until the cache is filled.
	 */
	public void showAssignDialog() {
		InspectorTask inspectorTask = new InspectorTask();
		inspectorTask.execute(new String[] {});
	}

	/**
	 * Auto-assign hides both the assignee row and the schedule row; turning it off shows them
	 * again.
	 */
	private void toggleAutoAssign(boolean isAutoAssign) {
		if (isAutoAssign) {
			autoassignView.setImageResource(R.drawable.icon_togglebtn_on);
			assignToLayout.setVisibility(View.GONE);
			scheduleDateLayout.setVisibility(View.GONE);
		} else {
			autoassignView.setImageResource(R.drawable.icon_togglebtn_off);
			assignToLayout.setVisibility(View.VISIBLE);
			scheduleDateLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the progress dialog in case a task is still showing it when the activity goes
		// away.
		if (pdialog != null)
			pdialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Department labels in the same order as staffList, which AMInspectorList.init pairs by
	 * position. Returns an empty list when the cache is null.
	 */
	private List<String> getDepartments() {

		List<String> result = new ArrayList<String>();

		if (departments != null) {
			for (DepartmentModel dept : departments) {
				result.add(dept.getText());
			}
		}

		return result;
	}

	/**
	 * Returns the index of the first group that contains the inspector id, compared ignoring case,
	 * or -1 when the id is absent or there is no list. Example: groups [{a, b}, {c}] and id "C"
	 * give 1.
	 */
	private int getSelectedGroupIndex(String inspectorId) {
		int groupIndex = -1;

		if (staffList != null && staffList.size() > 0) {
			for (int index = 0; index < staffList.size(); index++) {
				ListViewDataSource dataSource = staffList.get(index);
				List<AMBaseModel> inspectors = dataSource.getItemList();

				for (AMBaseModel model : inspectors) {
					// Items are cast to InspectorModel because each group's list comes from
					// getInspectors in InspectorTask.
					InspectorModel inspector = (InspectorModel) model;

					if (inspector.getId().equalsIgnoreCase(inspectorId)) {
						groupIndex = index;
						break;
					}
				}

				if (groupIndex >= 0) {
					break;
				}
			}
		}

		return groupIndex;
	}

	/**
	 * Builds the inspector dialog with only the "self" entry wired, then shows it with the
	 * progress dialog. Unlike InspectorTask, it starts no fetch and posts no update_staffs
	 * message.
	 */
	public void groupItemListener() {
		inspectorListDialog = new Dialog(ReassignOrRescheduleActivity.this, android.R.style.Theme_Light_NoTitleBar);
		inspectorWrapperListView = LayoutInflater.from(ReassignOrRescheduleActivity.this).inflate(
				R.layout.inspector_list, null);
		inspectorListDialog.setContentView(inspectorWrapperListView);

		RelativeLayout selfLayout = (RelativeLayout) inspectorWrapperListView.findViewById(R.id.inspector_self_layout);
		RadioButton selfRadioBtn = (RadioButton) inspectorWrapperListView.findViewById(R.id.inspector_item_selected);

		View.OnClickListener itemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// User clicked the "self" entry
				if (v.getId() == R.id.inspector_self_layout || v.getId() == R.id.inspector_item_selected) {
					assignToTxt.setText(getString(R.string.self));
					getInspectionModel.setInspectorId(inspectorId);
					getInspectionModel.setInspectorFullName(inspectorFullName);
					inspectorListDialog.dismiss();
				}
			}
		};

		UIUtils.setupWindowParams(getApplicationContext(), inspectorListDialog);
		inspectorListDialog.show();
		pdialog.show();
		UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);

		selfLayout.setOnClickListener(itemClick);
		selfRadioBtn.setOnClickListener(itemClick);
	}

	/**
	 * Sets up the popup menu for inserting standard, favorite or recent comments.
	 */
	public void initCommentMenu() {
		popupWindow = new ListPopupWindow(this);
		// Anchored to a blank layout element, so the popup appears at that element's position
		// rather than at the button.
		popupWindow.setAnchorView(findViewById(R.id.blank_layout));
		popupWindow.setModal(true);

		popupWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1,
				new String[] { getString(R.string.action_standard_comment),
						getString(R.string.action_favorite_comment),
						getString(R.string.action_recently_comment)
				}));

		popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// Positions follow the order of the three labels in the adapter above, so
				// reordering that array needs the same change here.
				if (position == 0) {
					onStandLisck.onStandardCommentClick();
				} else if (position == 1) {
					onStandLisck.onFavoriteCommentClick();
				} else if (position == 2) {
					onStandLisck.onRecentlyCommentClick();
				}
			}
		});
	}

	/**
	 * insert comments
	 */
	public void insertBtnOnClick() {
		insertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.show();
				}
			}
		});
	}

	/**
	 * Appends the text chosen in any of the three comment pickers to the current comment, with no
	 * separator. Example: "Gate locked" plus "Call owner" gives "Gate lockedCall owner". A missing
	 * intent or an empty result leaves the field unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Captured before any branch runs, so the appended text is joined to what the field held
		// when the picker returned.
		final String commentTxtStr = commentEditTxt.getText().toString().toString();
		if (requestCode == ADD_STANDARD_COMMENT_RESULT_CODE || requestCode == ADD_FAVORITE_COMMENT_RESULT_CODE) {
			if (data != null) {
				String string = data.getExtras().getString("result");
				if (!TextUtils.isEmpty(string)) {
					commentEditTxt.setText(commentTxtStr + string);
					UIUtils.setEditTextSelection(commentEditTxt);
				}
			}
		}

		if (requestCode == ADD_RECENTLY_COMMENT_RESULT_CODE) {
			if (data != null) {
				String string = data.getExtras().getString("result");
				if (!TextUtils.isEmpty(string)) {
					commentEditTxt.setText(commentTxtStr + string);
					UIUtils.setEditTextSelection(commentEditTxt);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each picker is started with the request code that onActivityResult checks, so the code
	 * decides how the returned text is handled.
	 */
	OnAddInspectionCommentListener onStandLisck = new OnAddInspectionCommentListener() {

		@Override
		public void onStandardCommentClick() {
			Intent i = new Intent(ReassignOrRescheduleActivity.this, StandardCommentActivity.class);
			startActivityForResult(i, ADD_STANDARD_COMMENT_RESULT_CODE);
		}

		@Override
		public void onRecentlyCommentClick() {
			Intent i = new Intent(ReassignOrRescheduleActivity.this, RecentlyCommentsActivity.class);
			i.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
			startActivityForResult(i, ADD_RECENTLY_COMMENT_RESULT_CODE);
		}

		@Override
		public void onFavoriteCommentClick() {
			Intent i = new Intent(ReassignOrRescheduleActivity.this, FavoriteCommentsActivity.class);
			i.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
			startActivityForResult(i, ADD_FAVORITE_COMMENT_RESULT_CODE);
		}
	};

	public OnAddInspectionCommentListener getOnAddInspectionCommentListener() {
		return onAddInspectionCommentListener;
	}

	public void setOnAddInspectionCommentListener(OnAddInspectionCommentListener onAddInspectionCommentListener) {
		this.onAddInspectionCommentListener = onAddInspectionCommentListener;
	}

	/**
	 * Copies the screen's edits into the model, marks it Submitting and saves it. Unit number and
	 * comment are always overwritten from the fields. Contact and inspector changes made earlier
	 * in dialogs are persisted by this same save.
	 */
	public void updateInspection() {
		if (dateChanged) {
			// A picked time such as 14:30 is split into a 12-hour time string and a separate AM/PM
			// string, matching the fields that setSechduleDate reads back.
			getInspectionModel.setScheduleStartTime(DateUtil.to12HourTimeString(scheduleDateTime));
			getInspectionModel.setScheduleStartAMPM(DateUtil.toAMPMString(scheduleDateTime));
			getInspectionModel.setScheduleDate(scheduleDateTime);
		}

		getInspectionModel.setUnitNumber(unitNumbetEditTxt.getText().toString());
		getInspectionModel.setRequestComment(commentEditTxt.getText().toString());
		getInspectionModel.setIsAutoAssign(isAutoAssign ? "Y" : "N");
		getInspectionModel.setEntityStatus(AMEntityStatus.Submitting);
		getInspectionModel.save();
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * Fetches the current account profile off the main thread and stores its id and full name. If
	 * the call throws, it falls back to the logged-in user id and leaves the full name unset. A
	 * null response leaves both fields unchanged.
	 */
	class GetMyProfileTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			CivicIdAction action = new CivicIdAction();
			try {
				AMDataResponse<AccountProfileModel> profileResponse = action.getAccountProfile(null);

				if (profileResponse != null) {
					AccountProfileModel userProfileModel = profileResponse.getResult();
					if (userProfileModel != null) {
						inspectorId = userProfileModel.getId();
						inspectorFullName = userProfileModel.getFullName();
					}
				}
			} catch (Exception e) {
				if (null != InspectorApp.loginInfo && null != InspectorApp.loginInfo.getUserId()) {
					inspectorId = InspectorApp.loginInfo.getUserId();
				}
			}

			return null;
		}
	}

	/**
	 * Loads departments and their inspectors for the assignee dialog. onPreExecute builds and
	 * shows the dialog and the progress dialog on the main thread. doInBackground fills the shared
	 * caches. onPostExecute posts update_staffs, and the handler then fills the list.
	 */
	class InspectorTask extends AsyncTask<String, String, AMDataIncrementalResponse<DepartmentModel>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			inspectorListDialog = new Dialog(ReassignOrRescheduleActivity.this, android.R.style.Theme_Light_NoTitleBar);
			inspectorWrapperListView = LayoutInflater.from(ReassignOrRescheduleActivity.this).inflate(
					R.layout.inspector_list, null);
			inspectorListDialog.setContentView(inspectorWrapperListView);

			RelativeLayout selfLayout = (RelativeLayout) inspectorWrapperListView
					.findViewById(R.id.inspector_self_layout);
			RadioButton selfRadioBtn = (RadioButton) inspectorWrapperListView
					.findViewById(R.id.inspector_item_selected);

			View.OnClickListener itemClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// User clicked the "self" entry

					inspectorListDialog.dismiss();

					if (v.getId() == R.id.inspector_self_layout || v.getId() == R.id.inspector_item_selected) {
						assignToTxt.setText(getString(R.string.self));
						getInspectionModel.setInspectorFullName(inspectorFullName);
						getInspectionModel.setInspectorId(inspectorId);
					}
				}
			};
			selfLayout.setOnClickListener(itemClick);
			selfRadioBtn.setOnClickListener(itemClick);
			UIUtils.setupWindowParams(getApplicationContext(), inspectorListDialog);
			inspectorListDialog.show();
			pdialog.show();
			UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
		}

		@Override
		protected AMDataIncrementalResponse<DepartmentModel> doInBackground(String... params) {

			// Departments and inspectors are fetched only on the first open; later opens reuse the
			// cached lists. If the fetch throws part way, the collected lists are dropped and the
			// next open fetches them again.
			if (departments == null) {
				departments = new ArrayList<DepartmentModel>();
				staffList = new ArrayList<ListViewDataSource>();

				try {
					AgencyAction action = new AgencyAction();

					AMDataIncrementalResponse<DepartmentModel> response = action.getDepartments(null);

					if (response != null && response.getResult() != null) {

						// Each department's inspectors are requested with the DBHttpDB strategy.
						// Departments with no inspectors are skipped, and both lists are appended
						// together so their indexes stay aligned.
						for (int index = 0; index < response.getResult().size(); index++) {
							DepartmentModel department = response.getResult().get(index);

							AMStrategy strategy = new AMStrategy();
							strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
							InspectionAction inspectionAction = new InspectionAction();
							AMDataIncrementalResponse<InspectorModel> inspectorsResponse = inspectionAction
									.getInspectors(strategy, department.getValue());

							if (inspectorsResponse != null && inspectorsResponse.getResult() != null
									&& inspectorsResponse.getResult().size() > 0) {
								ListViewDataSource dataItemSource = new ListViewDataSource();
								dataItemSource.setItemList(inspectorsResponse.getResult());

								staffList.add(dataItemSource);
								departments.add(department);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					departments = null;
					staffList = new ArrayList<ListViewDataSource>();
				}
			}

			// The return value is not used; the results travel through the departments and
			// staffList fields.
			return null;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<DepartmentModel> response) {
			handler.sendEmptyMessage(update_staffs);
		}
	}

	/**
	 * Runs on the main thread. It dismisses the progress dialog, fills the inspector list from the
	 * cached data, and marks the current assignee.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case update_staffs:
					pdialog.dismiss();
					AMInspectorList inspectorListView = (AMInspectorList) inspectorWrapperListView
							.findViewById(R.id.inspector_list_listview);
					List<String> departments = getDepartments();
					inspectorListView.init(departments, staffList);

					// When the label reads the "self" string, the self radio is checked. Otherwise
					// the model's stored inspector is selected in the adapter, and its group is
					// expanded when found. Example: the inspector in the second department gives
					// group index 1, which is then expanded.
					if (assignToTxt.getText().toString()
							.equalsIgnoreCase(ReassignOrRescheduleActivity.this.getString(R.string.self))) {
						RelativeLayout selfLayout = (RelativeLayout) inspectorWrapperListView
								.findViewById(R.id.inspector_self_layout);
						RadioButton selfRadioBtn = (RadioButton) selfLayout
								.findViewById(R.id.inspector_item_selected);
						selfRadioBtn.setChecked(true);
					} else {
						String selectedInspectorId = getInspectionModel.getInspectorId();
						if (Utils.isNotEmpty(selectedInspectorId)) {
							InspectorListAdapter listViewAdapter = (InspectorListAdapter) inspectorListView
									.getGroupedListViewAdapter();
							listViewAdapter.setSelectedItem(selectedInspectorId);
							selectedGroupIndex = getSelectedGroupIndex(selectedInspectorId);

							if (selectedGroupIndex >= 0) {
								inspectorListView.expandGroup(selectedGroupIndex);
							}
						}
					}

					// The display name is built from the non-empty name parts. Example: first
					// "First", empty middle, last "Last" gives "First Last". When every part is
					// empty, the inspector id is shown and stored instead.
					inspectorListView.setOnListSelectListener(new OnListSelectListener() {
						@Override
						public void onListItemClick(int position, Object data) {
							InspectorModel inspector = (InspectorModel) data;

							String fullName = "";
							if (Utils.isNotEmpty(inspector.getFirstName())) {
								fullName = inspector.getFirstName();
							}

							if (Utils.isNotEmpty(inspector.getMiddleName())) {
								fullName = fullName + " " + inspector.getMiddleName();
							}

							if (Utils.isNotEmpty(inspector.getLastName())) {
								fullName = fullName + " " + inspector.getLastName();
							}

							fullName = fullName.trim();

							if (!Utils.isNotEmpty(fullName)) {
								fullName = inspector.getId();
							}

							assignToTxt.setText(fullName);
							getInspectionModel.setInspectorFullName(fullName);
							getInspectionModel.setInspectorId(inspector.getId());
							inspectorListDialog.dismiss();
						}

						@Override
						public void onListAccessoryClick(int position, Object data) {

						}

						@Override
						public void onListCheckboxClick(Object data, boolean isSelected) {

						}
					});
					break;
			}
		}
	};

	/**
	 * Fetches the record's address and the record itself off the main thread, then shows the
	 * formatted address and the record name in the header. The progress dialog covers the whole
	 * load.
	 */
	class InitAddressAndRecordNameTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog.show();
			UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
		}

		@Override
		protected String doInBackground(String... params) {
			String recordId = params[0];

			RecordAction addressAction = new RecordAction();

			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

			List<AddressModel> result = null;
			AMDataIncrementalResponse<AddressModel> response = null;

			try {
				response = addressAction.getAddressListByRecordId(strategy, recordId, null);

				if (response != null)
					result = response.getResult();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Address choice: a single address is used as is. Among several, the first whose
			// primary flag is "Y" wins, and if none is marked, the first one is used. Example:
			// three addresses with the second marked primary give the second. An empty or failed
			// result leaves address null.
			if (result != null) {
				if (result.size() == 1) {
					address = result.get(0);
				} else {
					boolean hasPrimary = false;

					if (result != null && result.size() > 0) {
						for (AddressModel addr : result) {
							if ("Y".equals(addr.getIsPrimary())) {
								address = addr;
								hasPrimary = true;
								break;
							}
						}
					}

					if (result.size() > 0 && !hasPrimary) {
						address = result.get(0);
					}
				}
			}

			// Loads the record by the same id, passing "addresses" to the call, and keeps the
			// first result. A failure only logs, so the name falls back below.
			RecordAction action = new RecordAction();
			try {
				AMDataIncrementalResponse<RecordModel> response2 = action.getRecordsByCapIDs(strategy, recordId,
						"addresses");

				if (response2 != null && response2.getResult() != null && response2.getResult().size() > 0) {
					record = response2.getResult().get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Falls back to the unknown-address string and "N/A" when either load produced
			// nothing.
			String addressString = getString(R.string.unknown_address);
			if (address != null)
				addressString = APOHelper.formatAddress(address);

			addressTxt.setText(addressString);
			if (record != null)
				nameTxt.setText(record.getName());
			else
				nameTxt.setText("N/A");

			pdialog.dismiss();
		}
	}
}

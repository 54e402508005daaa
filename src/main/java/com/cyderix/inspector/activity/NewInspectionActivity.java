/*
 * Builds a new inspection for the record whose id arrives in the "RecordId" extra, then queues it
 * for submission. On create the inspection gets a random negative id, and background tasks load
 * the signed-in user's profile and the record's address and name. The user picks a type (which can
 * seed default checklists saved under that id), an assignee, a time, a contact and notes through
 * dialogs that each reload or reuse cached lists. Submit copies the screen into the shared
 * inspectionModel, saves it and adds a SubmitInspectionTask to the queue. Backing out deletes the
 * checklists and documents stored under the draft id.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import android.widget.Toast;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.action.AgencyAction;
import com.cyderix.framework.action.CivicIdAction;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.AccountProfileModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.DepartmentModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.framework.model.PeopleModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.model.framework.InspectionTypeConverter;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.AMStrategy.AMAccessStrategy;
import com.cyderix.framework.queue.AMQueueManager;
import com.cyderix.framework.queue.AMQueueTaskInfo;
import com.cyderix.framework.queue.AMQueueTaskStatus;
import com.cyderix.framework.util.EntityUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.queque.SubmitInspectionTask;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.sorting.InspectionTypeGroupSorting;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateTimePickDialogUtil;
import com.cyderix.mobile.util.DateTimePickDialogUtil.OnDoneListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMGroupedInspectionTypeList;
import com.cyderix.mobile.view.AMInspectorList;
import com.cyderix.mobile.view.CustomScrollView;
import com.cyderix.mobile.view.list.adapter.GroupedInspectionTypeListAdapter;
import com.cyderix.mobile.view.list.adapter.InspectorListAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.DailyInspectionTypeModel;
import com.cyderix.record.model.RecordInspectionTypeModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.util.Log;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks for its own views: onClick dispatches on the view id set up in initView.
 */
public class NewInspectionActivity extends CommonActivity implements
		OnClickListener {

	private TextView inspectionTypeView;
	/**
	 * The draft inspection. Its id is fixed in onCreate and keys every checklist, checklist item
	 * and document stored before submit. The UI thread and several background tasks all write to
	 * it.
	 */
	private InspectionModel inspectionModel;
	/**
	 * Defaults to the moment initView runs and is replaced by the picker. updateInspection ignores
	 * it while auto-assign is on.
	 */
	private Date scheduledDateTime;
	private Dialog inspectionTypeDialog;
	private View selectInspectionTypeView;
	/**
	 * Read once from the launching intent. It keys the record lookups and the document reference
	 * ids.
	 */
	private String recordId;
	/**
	 * Filled by InitAddressAndRecordNameTask. updateInspection loads it from the local table if it
	 * is still null at submit time.
	 */
	private RecordModel recordModel;
	private TextView submitView;
	private TextView applicationNameView;
	private ImageView autoassignView;
	private TextView assigntoView;
	private TextView scheduledDateTimeView;
	/**
	 * The signed-in user's id and full name, set by GetMyProfileTask. They are what the "Self"
	 * choice in the assignee dialog writes into the inspection.
	 */
	private String inspectorId;
	private String inspectorFullName;
	private LinearLayout assigntoLayout;
	private LinearLayout scheduleDateLayout;
	private RelativeLayout contactinfoLayout;
	private RelativeLayout checklistLayout;
	private EditText unitNumberView;
	private AddressModel addressModel;
	private TextView addressView;
	private EditText notesView;
	private Dialog inspectorListDialog;
	private View inspectorWrapperListView;
	/**
	 * Contact values kept between openings of the contact dialog, so each new dialog is prefilled
	 * with the last values confirmed.
	 */
	private String firstName;
	private String middleName;
	private String lastName;
	private String phoneNumber;
	private Dialog contactInfoDialog;
	private ProgressDialog pDialog;
	/**
	 * Inspection type converted from the last choice in the type list. The next choice is compared
	 * against it to decide whether existing checklists must be reset.
	 */
	private InspectionTypeModel selectedInspectionModel;
	/**
	 * Type list cache, filled on the first opening of the type dialog; hasInspectionTypes keeps
	 * later openings from loading it again.
	 */
	private List<RefInspectionTypeModel> inspectionTypes;
	/**
	 * Runs parallel to staffList: staffList entry i holds the inspectors of departments entry i.
	 * Only departments with at least one inspector are added, so the indexes stay aligned. Null
	 * before the first load and after a failed load.
	 */
	private List<DepartmentModel> departments;
	private List<ListViewDataSource> staffList;
	private boolean isAutoAssign;
	/**
	 * Raw type row behind selectedInspectionModel. Its group name is used to re-highlight the
	 * current type when the type dialog reopens.
	 */
	private RefInspectionTypeModel selectedRefInspectionType;
	private ImageButton insertBtn = null;

	/**
	 * Request codes for the three comment pickers. onActivityResult matches on them to append the
	 * returned text to the notes.
	 */
	private final int ADD_STANDARD_COMMENT_RESULT_CODE = 101;
	private final int ADD_FAVORITE_COMMENT_RESULT_CODE = 102;
	private final int ADD_RECENTLY_COMMENT_RESULT_CODE = 103;

	private ListPopupWindow popupWindow = null;
	private OnAddInspectionCommentListener onAddInspectionCommentListener;

	/**
	 * Group of the currently assigned inspector in the assignee list, or -1 when none is found.
	 */
	private int selectedGroupIndex = -1;
	int getNumber = 0;
	int getAttempts = 0;
	/**
	 * Cleared when the checklist screen is opened and set again when clearTempData removes the
	 * draft's checklists.
	 */
	boolean isResetChecklist = true;
	int num = 0;
	/**
	 * Set after the first type load, even when it produced an empty list, so the type dialog
	 * fetches at most once per screen.
	 */
	boolean hasInspectionTypes = false;

	/**
	 * Source of the random draft ids made in getNewInspectionId.
	 */
	private SecureRandom random = new SecureRandom();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_inspection);

		// Hide action bar
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		// custom the scrollview
		ScrollView sv = (ScrollView) findViewById(R.id.SVpercent);
		// Hands the nested scroll view a reference to the outer ScrollView that contains it.
		CustomScrollView svFeed = (CustomScrollView) findViewById(R.id.sv_child);
		svFeed.setParent_scrollview(sv);

		// The id must exist before any task or screen stores checklists or documents against it,
		// so it is assigned before anything else starts.
		inspectionModel = new InspectionModel();
		inspectionModel.setId(getNewInspectionId());
		inspectionModel.setEntityStatus(AMEntityStatus.NewCreated);

		recordId = getIntent().getStringExtra("RecordId");
		// Runs at the same time as the address task started below. Both write activity fields and
		// inspectionModel from worker threads.
		GetMyProfileTask getMyProfileTask = new GetMyProfileTask();
		getMyProfileTask.execute();
		// initView must come first: it creates pDialog, which the address task shows in
		// onPreExecute, and it finds insertBtn, which insertBtnOnClick wires up.
		initView();
		loadRecordAndAddress();
		initCommentMenu();
		insertBtnOnClick();
	}

	private long getNewInspectionId() {
		// Negates the absolute value, so the id is never positive. For example, 42 and -42 both
		// give -42. Long.MIN_VALUE is its own absolute value and overflows back to itself when
		// negated, so it also stays negative.
		long id = -1 * Math.abs(random.nextLong());
		List<InspectionModel> inspections = new Select()
				.from(InspectionModel.class).where("Id=?", id).execute();

		// If an inspection row already uses this id, it draws again recursively until it finds a
		// free one.
		if (inspections != null && inspections.size() > 0) {
			id = getNewInspectionId();
		}

		return id;
	}

	private void loadRecordAndAddress() {
		InitAddressAndRecordNameTask recordTask = new InitAddressAndRecordNameTask();
		recordTask.execute(recordId);
	}

	/**
	 * Finds the first department group whose inspector list holds inspectorId, compared ignoring
	 * case, and stops scanning at that group. It returns -1 when staffList is null or empty, or
	 * when no inspector matches.
	 */
	private int getSelectedGroupIndex(String inspectorId) {
		int groupIndex = -1;
		if (staffList != null && staffList.size() > 0) {
			for (int index = 0; index < staffList.size(); index++) {
				ListViewDataSource dataSource = staffList.get(index);
				List<AMBaseModel> inspectors = dataSource.getItemList();

				for (AMBaseModel model : inspectors) {
					// The cast relies on InspectorTask having filled every group with
					// InspectorModel items.
					InspectorModel inspector = (InspectorModel) model;
					if (inspector.getId().equalsIgnoreCase(inspectorId)) {
						groupIndex = index;
						break;
					}
				}

				// The inner break only leaves the inspector loop, so this check stops the outer
				// department loop as well.
				if (groupIndex >= 0) {
					break;
				}
			}
		}
		return groupIndex;
	}

	private void initView() {
		// Starts with auto-assign off, matching the assignee and schedule rows being visible on
		// first display.
		isAutoAssign = false;
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getResources().getString(
				R.string.loading_wait_message));
		// The progress dialog cannot be dismissed by the user. Each task that shows it is
		// responsible for dismissing it.
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);

		submitView = (TextView) findViewById(R.id.submit);
		// add the comment button
		insertBtn = (ImageButton) findViewById(R.id.insertCommentBtn);

		addressView = (TextView) findViewById(R.id.new_inspection_address);
		applicationNameView = (TextView) findViewById(R.id.new_inspection_applicationname);
		inspectionTypeView = (TextView) findViewById(R.id.select_inspection_type);
		checklistLayout = (RelativeLayout) findViewById(R.id.new_inspection_checklist);
		contactinfoLayout = (RelativeLayout) findViewById(R.id.new_inspection_contactinfo);
		autoassignView = (ImageView) findViewById(R.id.new_inspection_autoassign);
		assigntoLayout = (LinearLayout) findViewById(R.id.new_inspection_assignto_layout);
		scheduleDateLayout = (LinearLayout) findViewById(R.id.schedule_date_layout);

		assigntoView = (TextView) findViewById(R.id.new_inspection_assignto);
		scheduledDateTimeView = (TextView) findViewById(R.id.new_inspection_scheduledtime);
		unitNumberView = (EditText) findViewById(R.id.new_inspection_unitnumber);
		notesView = (EditText) findViewById(R.id.comments_edittext);

		inspectionTypeView.setOnClickListener(this);
		checklistLayout.setOnClickListener(this);
		contactinfoLayout.setOnClickListener(this);
		autoassignView.setOnClickListener(this);
		assigntoView.setOnClickListener(this);
		scheduledDateTimeView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		// 设定EditText得到焦点时，弹出和隐藏按钮
		notesView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					insertBtn.setVisibility(View.VISIBLE);
				} else {
					insertBtn.setVisibility(View.GONE);
				}
			}
		});
		// Schedule time defaults to now until the user picks another time.
		scheduledDateTime = new Date();
		scheduledDateTimeView.setText(DateUtil.toDateTimeLocaleString(
				getApplicationContext(), scheduledDateTime));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Submit is blocked until the type label has text. Only a selection in the type dialog
			// sets that label.
			if (!TextUtils.isEmpty(inspectionTypeView.getText())) {
				submitNewInspection();
			} else {
				UIUtils.showMessageDialog(this,
						getString(R.string.required_title),
						getString(R.string.inspection_type_required));
			}
			break;
		case R.id.select_inspection_type:
			selectInspectionType();
			break;
		case R.id.new_inspection_checklist:
			showCheckList();
			break;
		case R.id.new_inspection_contactinfo:
			openContactInfoView();
			break;
		case R.id.new_inspection_autoassign:
			// Flips the flag first, then applies it, so the toggle image and row visibility always
			// follow the new value.
			isAutoAssign = !isAutoAssign;
			toggleAutoAssign(isAutoAssign);
			break;
		case R.id.new_inspection_assignto:
			selectAssignTo();
			break;
		case R.id.new_inspection_scheduledtime:
			showScheduleDateDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the checklist screen for the draft. It passes the record id, the draft id as "AutoId"
	 * and a flag marking the inspection as not yet created.
	 */
	private void showCheckList() {
		CharSequence inspectionType = inspectionTypeView.getText();
		if (inspectionType == null || inspectionType.length() == 0) {
			Toast toast = Toast.makeText(this,
					getString(R.string.inspectionType_Required_Msg),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		// A second guard: a type label with an empty cached type list is treated the same as no
		// type chosen.
		if (inspectionTypes == null || inspectionTypes.size() == 0) {
			Toast toast = Toast.makeText(this,
					getString(R.string.inspectionType_Required_Msg),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		Intent i = new Intent(this, CheckListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("RecordId", recordId);
		bundle.putLong("AutoId", inspectionModel.getId());
		bundle.putBoolean("FOR_NEW_INSPECTION", true);
		i.putExtras(bundle);
		startActivity(i);
		// Marks that the checklist may now hold edits made on the checklist screen.
		isResetChecklist = false;
	}

	public void showScheduleDateDialog() {
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				this);
		String title = getString(R.string.inspection_scheduledtime);
		dateTimePicKDialog.dateTimePicKDialog(title,
				new OnDoneListener() {
					@Override
					public void onDone(Date datetime) {
						// The picker callback replaces both the stored time and its displayed,
						// locale-formatted text.
						scheduledDateTime = datetime;
						scheduledDateTimeView.setText(DateUtil
								.toDateTimeLocaleString(getApplicationContext(),
										scheduledDateTime));
					}
				});
	}

	/**
	 * The order matters: updateInspection copies the screen into the model before it is saved. The
	 * queued task is created only after the save, and it finds the inspection through the model's
	 * MId.
	 */
	private void submitNewInspection() {
		updateInspection();
		ActivityUtils.saveRecentlyComments(inspectionModel.getRequestComment());
		inspectionModel.save();
		AMQueueTaskInfo taskInfo = new AMQueueTaskInfo();

		taskInfo.setCreatedTime(new Date());
		// The queue entry itself starts as Unchanged and Waiting. The queue manager takes it from
		// there.
		taskInfo.setEntityStatus(AMEntityStatus.Unchanged);
		taskInfo.setStatus(AMQueueTaskStatus.Waiting);
		taskInfo.setTitle(getString(R.string.submit_inspection));
		taskInfo.setTaskType(SubmitInspectionTask.class.getName());

		SubmitInspectionTask task = new SubmitInspectionTask();
		task.setId(inspectionModel.getMId());
		taskInfo.setTask(task);

		AMQueueManager.getInstance().addTask(taskInfo);

		// Tells other screens the inspection list changed. The result returns RESULT_CANCELED with
		// the extra isNewInspection set to true.
		Utils.isInspectionListChanged = true;
		Intent i = new Intent();
		i.putExtra("isNewInspection", true);
		this.setResult(RESULT_CANCELED, i);
		// Finishes without clearTempData, so the checklists and documents saved under the draft id
		// stay behind for the submitted inspection.
		this.finish();
	}

	private void selectInspectionType() {
		GetInspectionTypeTask inspectionTypeTask = new GetInspectionTypeTask();
		inspectionTypeTask.execute();
	}

	private void selectAssignTo() {
		InspectorTask inspectorTask = new InspectorTask();
		inspectorTask.execute();
	}

	/**
	 * With auto-assign on, the assignee and schedule rows are hidden, and updateInspection
	 * schedules for the current time instead of the picked one.
	 */
	private void toggleAutoAssign(boolean isAutoAssign) {
		if (isAutoAssign) {
			autoassignView.setImageResource(R.drawable.icon_togglebtn_on);
			assigntoLayout.setVisibility(View.GONE);
			scheduleDateLayout.setVisibility(View.GONE);
		} else {
			autoassignView.setImageResource(R.drawable.icon_togglebtn_off);
			assigntoLayout.setVisibility(View.VISIBLE);
			scheduleDateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a fresh full-screen dialog on every call, prefilled from the stored contact strings.
	 * Leaving it without Done keeps the previous values and contact.
	 */
	private void openContactInfoView() {
		contactInfoDialog = new Dialog(this,
				android.R.style.Theme_Light_NoTitleBar);
		final View contactInfoView = LayoutInflater.from(this).inflate(
				R.layout.am_inspection_contact, null);
		TextView contactInfoSubmit = (TextView) contactInfoView
				.findViewById(R.id.contacts_add_done);
		EditText firstNameView = (EditText) contactInfoView
				.findViewById(R.id.inspection_contact_firstName);
		EditText middleNameView = (EditText) contactInfoView
				.findViewById(R.id.inspection_contact_middleName);
		EditText lastNameView = (EditText) contactInfoView
				.findViewById(R.id.inspection_contact_lastName);
		EditText phoneNumberView = (EditText) contactInfoView
				.findViewById(R.id.inspection_contact_phoneNumber);

		firstNameView.setText(firstName);
		middleNameView.setText(middleName);
		lastNameView.setText(lastName);
		phoneNumberView.setText(phoneNumber);

		contactInfoSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the fields again through the dialog's view, stores them for the next
				// opening, then replaces the inspection's contact.
				EditText firstNameView = (EditText) contactInfoView
						.findViewById(R.id.inspection_contact_firstName);
				EditText middleNameView = (EditText) contactInfoView
						.findViewById(R.id.inspection_contact_middleName);
				EditText lastNameView = (EditText) contactInfoView
						.findViewById(R.id.inspection_contact_lastName);
				EditText phoneNumberView = (EditText) contactInfoView
						.findViewById(R.id.inspection_contact_phoneNumber);
				firstName = firstNameView.getText().toString();
				middleName = middleNameView.getText().toString();
				lastName = lastNameView.getText().toString();
				phoneNumber = phoneNumberView.getText().toString();

				// Only non-empty fields are copied. For example, first name "Ann" with an empty
				// phone gives a contact with only the first name set. All-empty input still
				// attaches an empty contact.
				PeopleModel contactInfo = new PeopleModel();
				if (!TextUtils.isEmpty(firstName)) {
					contactInfo.setFirstName(firstName);
				}
				if (!TextUtils.isEmpty(middleName)) {
					contactInfo.setMiddleName(middleName);
				}
				if (!TextUtils.isEmpty(lastName)) {
					contactInfo.setLastName(lastName);
				}
				if (!TextUtils.isEmpty(phoneNumber)) {
					contactInfo.setPhone1(phoneNumber);
				}
				inspectionModel.setContact(contactInfo);
				contactInfoDialog.dismiss();
			}
		});
		contactInfoDialog.setContentView(contactInfoView);
		UIUtils.setupWindowParams(getApplicationContext(), contactInfoDialog);
		contactInfoDialog.show();
	}

	/**
	 * Returns the department names in the same order as staffList, which the inspector list needs
	 * to pair groups with their names. It returns an empty list when departments is null.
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void updateInspection() {
		// Covers a submit that happens before InitAddressAndRecordNameTask has set the record, or
		// after it failed to. The local row is looked up by the record id.
		if (recordModel == null) {
			recordModel = new Select().from(RecordModel.class)
					.where("Id=?", recordId).executeSingle();
		}

		fillInspectionFromRecord(inspectionModel, recordModel);

		/**
		 * Set inspection
		 */
		inspectionModel.setUnitNumber(unitNumberView.getText().toString());

		if (addressModel != null) {
			// The address and the type are stored as clones, so later edits to the screen's
			// objects do not reach the saved inspection.
			inspectionModel.setAddress(EntityUtils.cloneObject(addressModel));
		}

		if (selectedInspectionModel != null) {
			inspectionModel.setType(EntityUtils
					.cloneObject(selectedInspectionModel));
		}

		inspectionModel.setRequestComment(notesView.getText().toString());
		// Submitting and AMDataFrom.Create mark the saved row as a locally created inspection
		// waiting for the queue task.
		inspectionModel.setEntityStatus(AMEntityStatus.Submitting);
		inspectionModel.setAmDataFrom(AMDataFrom.Create);

		// Auto-assign schedules for the submit moment and sends "Y". Otherwise the picked time is
		// split into date, 12-hour time and AM/PM strings, and "N" is sent.
		if (isAutoAssign) {
			Date dTime = new Date();
			inspectionModel.setScheduleDate(dTime);
			inspectionModel.setScheduleStartAMPM(DateUtil.toAMPMString(dTime));
			inspectionModel
					.setScheduleStartTime(DateUtil.to12HourTimeString(dTime));
			inspectionModel.setIsAutoAssign("Y");
		} else {
			// If a date conversion throws, the stack trace is printed and the remaining schedule
			// fields and the auto-assign flag keep their earlier values.
			try {
				inspectionModel.setScheduleStartTime(DateUtil
						.to12HourTimeString(scheduledDateTime));
				inspectionModel.setScheduleStartAMPM(DateUtil
						.toAMPMString(scheduledDateTime));
				inspectionModel.setScheduleDate(scheduledDateTime);
				inspectionModel.setIsAutoAssign("N");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Copies the record's id parts and type parts onto the inspection. The service provider code
	 * goes to both the record id and the inspection. Nothing changes when either argument is null.
	 */
	public void fillInspectionFromRecord(InspectionModel inspection,
			RecordModel record) {
		if (record != null && inspection != null) {
			inspection.setRecordId_customId(record.getCustomId());
			inspection.setRecordId_id(record.getId());
			inspection.setRecordId_serviceProviderCode(record
					.getServiceProviderCode());
			inspection.setRecordId_trackingId(record.getTrackingId());
			inspection.setServiceProviderCode(record.getServiceProviderCode());
			inspection.setRecordType_category(record.getType_category());
			inspection.setRecordType_group(record.getType_group());
			inspection.setRecordType_id(record.getType_id());
			inspection.setRecordType_module(record.getType_module());
			inspection.setRecordType_subType(record.getType_subType());
			inspection.setRecordType_text(record.getType_text());
			inspection.setRecordType_type(record.getType_type());
			inspection.setRecordType_value(record.getType_value());
		}
	}

	/**
	 * Clear the checklists and documents stored for the not yet submitted
	 * inspection
	 */
	private void clearTempData() {
		// Deletes guide sheets and their items by the draft id. It then deletes documents whose
		// reference id starts with "|recordId|draftId|" and whose entity type starts with
		// "|Record|Inspection|". For example, record "R1" with draft -42 matches "|R1|-42|%".
		isResetChecklist = true;
		new Delete().from(GGuideSheetModel.class)
				.where("InspectionId=?", inspectionModel.getId()).execute();
		new Delete().from(GGuideSheetItemModel.class)
				.where("InspectionId=?", inspectionModel.getId()).execute();

		String docRefId = String.format("|%1$s|%2$s|", recordId,
				inspectionModel.getId());
		String docRefType = String.format("|%1$s|%2$s|", "Record", "Inspection");

		List<DocumentModel> docs = new Select()
				.from(DocumentModel.class)
				.where("ReferenceId like ? and EntityType like ?",
						docRefId + "%", docRefType + "%").execute();

		// The source and thumbnail files are removed before each row. A failure while removing
		// files is only printed, so the document row is still deleted.
		for (DocumentModel doc : docs) {
			try {
				if (!TextUtils.isEmpty(doc.getSourceFilePath())) {
					File fSource = new File(doc.getSourceFilePath());

					if (fSource.exists()) {
						fSource.delete();
					}
				}

				if (!TextUtils.isEmpty(doc.getThumbailFilePath())) {
					File fThumbail = new File(doc.getThumbailFilePath());

					if (fThumbail.exists()) {
						fThumbail.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			doc.delete();
		}
	}

	@Override
	public void onBackPressed() {
		// Removes the draft's checklists and documents before leaving, so a discarded inspection
		// leaves none of its stored data behind.
		clearTempData();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress dialog's window from outliving the activity.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Starts loading the default checklists for a guide group. An empty or null group does
	 * nothing.
	 */
	private void loadDefaultChecklist(String checklistGroup) {
		if (!TextUtils.isEmpty(checklistGroup)) {
			GetChecklistsTask getChecklistsTask = new GetChecklistsTask();
			getChecklistsTask.execute(checklistGroup);
		}
	}

	/**
	 * Turns one reference checklist into a guide sheet owned by the given inspection and saves it
	 * right away. The ids come from the reference: its MId becomes the sheet id, and its id
	 * becomes both the custom id and the description.
	 */
	private GGuideSheetModel converterRefChecklist2Daily(Long inspId,
			RefGuideSheetModel refGuideSheetModel) {
		GGuideSheetModel guideSheetModel = new GGuideSheetModel();
		guideSheetModel.setInspectionId(String.valueOf(inspId));
		guideSheetModel.setEntityStatus(AMEntityStatus.NewCreated);
		guideSheetModel.setId(String.valueOf(refGuideSheetModel.getMId()));
		String refChecklistId = refGuideSheetModel.getId();
		guideSheetModel.setCustomId(refChecklistId);
		guideSheetModel.setChecklistDesc(refChecklistId);
		guideSheetModel.setId(String.valueOf(refGuideSheetModel.getMId()));
		guideSheetModel.setGuideType_value(refGuideSheetModel.getText());
		guideSheetModel.setGuideType_text(refGuideSheetModel.getText());
		guideSheetModel.save();
		return guideSheetModel;
	}

	/**
	 * Add the pop menu for the comment.
	 */
	public void initCommentMenu() {
		// The menu is anchored to the blank layout and is modal. Its items are in a fixed order
		// that the click handler below maps by position.
		popupWindow = new ListPopupWindow(this);
		popupWindow.setAnchorView(findViewById(R.id.blank_layout));
		popupWindow.setModal(true);
		popupWindow.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				new String[] { getString(R.string.action_standard_comment),
						getString(R.string.action_favorite_comment),
						getString(R.string.action_recently_comment), }));
		popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				// Positions 0, 1 and 2 go to the standard, favorite and recent pickers through
				// onStandLisck, not through the listener set by setOnAddInspectionCommentListener.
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
	 * Comment button
	 */
	public void insertBtnOnClick() {
		// The button is visible only while the notes field has focus, as set in initView, and then
		// it opens the comment menu.
		insertBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null)
					popupWindow.show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three pickers append their text directly to the current notes, with no separator and
		// regardless of resultCode. For example, "Gate locked. " plus "Recheck" gives "Gate
		// locked. Recheck". An empty result leaves the notes unchanged.
		String commentTxtStr = notesView.getText().toString();
		if ((requestCode == ADD_STANDARD_COMMENT_RESULT_CODE || requestCode == ADD_FAVORITE_COMMENT_RESULT_CODE)
				&& data != null) {
			String result = data.getExtras().getString("result");
			if (!TextUtils.isEmpty(result)) {
				notesView.setText(commentTxtStr + result);
				UIUtils.setEditTextSelection(notesView);
			}
		}

		if (requestCode == ADD_RECENTLY_COMMENT_RESULT_CODE && data != null) {
			String result = data.getExtras().getString("result");
			if (!TextUtils.isEmpty(result)) {
				notesView.setText(commentTxtStr + result);
				UIUtils.setEditTextSelection(notesView);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public OnAddInspectionCommentListener getOnAddInspectionCommentListener() {
		return onAddInspectionCommentListener;
	}

	public void setOnAddInspectionCommentListener(
			OnAddInspectionCommentListener onAddInspectionCommentListener) {
		this.onAddInspectionCommentListener = onAddInspectionCommentListener;
	}

	/**
	 * Each method opens one picker for a result, with the request code that onActivityResult
	 * checks. The recent and favorite pickers also get an insert action on the intent.
	 */
	OnAddInspectionCommentListener onStandLisck = new OnAddInspectionCommentListener() {

		@Override
		public void onStandardCommentClick() {
			Intent i = new Intent(NewInspectionActivity.this,
					StandardCommentActivity.class);
			startActivityForResult(i, ADD_STANDARD_COMMENT_RESULT_CODE);
		}

		@Override
		public void onRecentlyCommentClick() {
			Intent i = new Intent(NewInspectionActivity.this,
					RecentlyCommentsActivity.class);
			i.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
			startActivityForResult(i, ADD_RECENTLY_COMMENT_RESULT_CODE);
		}

		@Override
		public void onFavoriteCommentClick() {
			Intent i = new Intent(NewInspectionActivity.this,
					FavoriteCommentsActivity.class);
			i.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
			startActivityForResult(i, ADD_FAVORITE_COMMENT_RESULT_CODE);
		}
	};

	/**
	 * Fetches the user's profile through DBHttpDB. It stores the id and full name for "Self" and
	 * makes that user the default inspector of the draft.
	 */
	class GetMyProfileTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			CivicIdAction userProfileAction = new CivicIdAction();
			try {

				AMDataResponse<AccountProfileModel> profileResponse = userProfileAction
						.getAccountProfile(new AMStrategy(
								AMAccessStrategy.DBHttpDB));
				if (profileResponse != null) {
					AccountProfileModel userProfileModel = profileResponse
							.getResult();
					if (userProfileModel != null) {
						inspectorId = userProfileModel.getId();
						inspectorFullName = userProfileModel.getFullName();
						inspectionModel.setInspectorFullName(inspectorFullName);
						inspectionModel.setInspectorId(inspectorId);
					}
				}
			} catch (Exception e) {
				// If the fetch throws, only the draft's inspector id falls back to the login user
				// id. The fields used for "Self" are left unset.
				if (InspectorApp.loginInfo != null && InspectorApp.loginInfo.getUserId() != null) {
					inspectionModel.setInspectorId(InspectorApp.loginInfo
							.getUserId());
				}
			}
			return null;
		}
	}

	class GetChecklistsTask extends
			AsyncTask<String, Integer, List<AMBaseModel>> {
		@Override
		protected void onPreExecute() {
			// Shows the progress dialog only when it is not already up, since this task can start
			// while another dialog flow is showing it.
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
				UIUtils.setupProgressDialogParams(NewInspectionActivity.this,
						pDialog);
			}
		}

		@Override
		protected List<AMBaseModel> doInBackground(String... params) {

			if (params != null && params.length > 0) {
				String group = params[0];
				try {
					InspectionAction inspectionAction = new InspectionAction();
					// Each returned reference checklist is saved as a guide sheet of the draft.
					// Errors are only logged, and whatever was saved before the error stays saved.
					AMDataIncrementalResponse<RefGuideSheetModel> refChecklistResponse = inspectionAction
							.getChecklistSettings(null, group);
					if (refChecklistResponse.getResult() != null) {
						List<RefGuideSheetModel> refChecklists = refChecklistResponse
								.getResult();
						for (RefGuideSheetModel refChecklist : refChecklists) {
							converterRefChecklist2Daily(
									inspectionModel.getId(), refChecklist);
						}
					}
				} catch (Exception e) {
					AMLogger.getLogger().error(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<AMBaseModel> result) {
			// The task returns null every time. Its only effect on the UI is closing the progress
			// dialog.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	class GetInspectionTypeTask extends
			AsyncTask<String, Integer, List<RefInspectionTypeModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A new list dialog is built on every opening, and the progress dialog is shown above
			// it until onPostExecute fills the list.
			inspectionTypeDialog = new Dialog(
					NewInspectionActivity.this,
					android.R.style.Theme_Light_NoTitleBar);
			selectInspectionTypeView = LayoutInflater.from(
					NewInspectionActivity.this).inflate(
					R.layout.inspection_type_list, null);
			inspectionTypeDialog.setContentView(selectInspectionTypeView);

			UIUtils.setupWindowParams(getApplicationContext(),
					inspectionTypeDialog);
			inspectionTypeDialog.show();
			pDialog.show();
			UIUtils.setupProgressDialogParams(getApplicationContext(),
					pDialog);
		}

		@Override
		protected List<RefInspectionTypeModel> doInBackground(
				String... params) {
			// Loads over HTTP only. For each type attached to the record, it takes the local
			// reference row with the same id, or builds one from the record's type fields when no
			// local row exists.
			if (!hasInspectionTypes) {
				RecordAction recordAction = new RecordAction();
				try {
					AMStrategy strategy = new AMStrategy();
					strategy.setAmAccessStrategy(AMAccessStrategy.Http);
					AMDataIncrementalResponse<RecordInspectionTypeModel> response = recordAction
							.getInspectionTypesByRecordIds(strategy, recordId);

					if (response != null && response.getResult() != null) {
						inspectionTypes = new ArrayList<RefInspectionTypeModel>();
						List<RecordInspectionTypeModel> recordInspectionTypes = response
								.getResult();
						for (RecordInspectionTypeModel recordInspectionType : recordInspectionTypes) {
							List<DailyInspectionTypeModel> inspectionTypeList = recordInspectionType
									.getInspectionTypes();
							if (inspectionTypeList != null
									&& inspectionTypeList.size() > 0) {
								for (DailyInspectionTypeModel item : inspectionTypeList) {
									RefInspectionTypeModel model = new Select()
											.from(RefInspectionTypeModel.class)
											.where("id=?", item.getId())
											.executeSingle();
									if (model != null) {
										inspectionTypes.add(model);
									} else {
										model = new RefInspectionTypeModel();
										model.setAllowFailGuideSheetItems(item
												.getAllowFailGuideSheetItems());
										model.setAllowMultiInspections(item
												.getAllowMultiInspections());
										model.setIsAutoAssign(item
												.getIsAutoAssign());
										model.setCarryoverFlag(item
												.getCarryoverFlag());
										model.setFlowEnabledFlag(item
												.getFlowEnabledFlag());
										model.setGrade(item.getGrade());
										model.setGroup(item.getGroup());
										model.setGroupName_text(item
												.getGroupName_text());
										model.setGroupName_value(item
												.getGuideGroup_value());
										model.setGuideGroup_id(item
												.getGuideGroup_id());
										model.setGuideGroup_text(item
												.getGuideGroup_text());
										model.setGuideGroup_value(item
												.getGuideGroup_value());
										model.setHasFlowFlag(item
												.getHasFlowFlag());
										model.setHasNextInspectionAdvance(item
												.getHasNextInspectionAdvance());
										model.setId(item.getId());
										model.setInspectionEditable(item
												.getInspectionEditable());
										model.setInspUnits(item.getInspUnits());
										model.setIsRequired(item.getIsRequired());
										model.setMaxPoints(item.getMaxPoints());
										model.setPriority(item.getPriority());
										model.setPublicVisible(item
												.getPublicVisible());
										model.setReferenceNumber(item
												.getReferenceNumber());
										model.setResultGroup(item
												.getResultGroup());
										model.setText(item.getText());
										model.setTotalScore(item
												.getTotalScore());
										model.setTotalScoreOption(item
												.getTotalScoreOption());
										model.setUnitNumber(item.getUnitNumber());
										model.setValue(item.getValue());

										inspectionTypes.add(model);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Falls back to every locally stored reference type when the record gave none or
				// the request failed.
				if (inspectionTypes == null || inspectionTypes.size() == 0) {
					inspectionTypes = new Select().from(
							RefInspectionTypeModel.class).execute();
				}

				// Set even when the list is still empty, so later openings reuse the cached result
				// without fetching again.
				hasInspectionTypes = true;
			}
			return inspectionTypes;
		}

		@Override
		protected void onPostExecute(List<RefInspectionTypeModel> result) {
			super.onPostExecute(result);

			AMGroupedInspectionTypeList inspectionTypeListView = (AMGroupedInspectionTypeList) selectInspectionTypeView
					.findViewById(R.id.inspectionTypeList_content);
			// Groups are sorted ascending and collapsed. If a type is already chosen, it is marked
			// and its group is expanded, matched by label text and the last chosen group name.
			InspectionTypeGroupSorting defaultSorting = new InspectionTypeGroupSorting(
					AMSorting.SortType.ASCE, true);
			inspectionTypeListView.init(result, defaultSorting);
			inspectionTypeListView.collapseAll();

			CharSequence currentInspType = inspectionTypeView.getText();
			if (currentInspType != null && currentInspType.length() > 0) {
				String inspType = currentInspType.toString();
				GroupedInspectionTypeListAdapter listViewAdapter = (GroupedInspectionTypeListAdapter) inspectionTypeListView
						.getGroupedListViewAdapter();
				String groupName_text = null;
				if (selectedRefInspectionType != null) {
					groupName_text = selectedRefInspectionType
							.getGroupName_text();
				}
				listViewAdapter.setSelectedItem(inspType, groupName_text);
				inspectionTypeListView.expandGroupBySelectedItem(inspType,
						groupName_text);
			}

			inspectionTypeListView
					.setOnListSelectListener(new OnListSelectListener() {
						@Override
						public void onListItemClick(int index, Object model) {
							inspectionTypeDialog.dismiss();
							selectedRefInspectionType = (RefInspectionTypeModel) model;
							// A type whose auto-assign flag is "N" forces the toggle off and shows
							// the assignee and schedule rows again.
							if ("N".equalsIgnoreCase(selectedRefInspectionType
									.getIsAutoAssign())) {
								autoassignView
										.setImageResource(R.drawable.icon_togglebtn_off);
								isAutoAssign = false;
								toggleAutoAssign(isAutoAssign);
							}

							if (selectedRefInspectionType != null) {
								InspectionTypeModel inspectionTypeModel = InspectionTypeConverter
										.convertToInspectionTypeModel(selectedRefInspectionType);
								// Types count as the same when their texts match ignoring case and
								// their groups do not differ, where a null group is never treated
								// as a difference. The first choice, with nothing selected yet,
								// counts as the same.
								boolean isSameType = true;
								String strGroup = inspectionTypeModel.getGroup();
								if (selectedInspectionModel != null) {
									if (!(inspectionTypeModel.getText()
											.equalsIgnoreCase(selectedInspectionModel
													.getText()))) {
										isSameType = false;
									} else if ((strGroup != null
											&& selectedInspectionModel
													.getGroup() != null && !strGroup
												.equalsIgnoreCase(selectedInspectionModel
														.getGroup()))) {
										isSameType = false;
									}
								}

								// On a different type, the user is asked whether to reset. "Yes"
								// deletes the draft's checklists and documents, then loads the new
								// type's default checklists. "No" deletes nothing and loads
								// nothing.
								if (!isSameType) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											NewInspectionActivity.this);
									builder.setMessage(getString(R.string.inspection_type_message));
									builder.setPositiveButton(
											getString(R.string.yes),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													clearTempData();
													loadDefaultChecklist(selectedRefInspectionType
															.getGuideGroup_id());
												}
											});
									builder.setNegativeButton(
											getString(R.string.no),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

									AlertDialog dialog = builder.create();
									UIUtils.setupWindowParamsWithNoActionBar(
											getApplicationContext(), dialog);
									dialog.show();
								} else {
									loadDefaultChecklist(selectedRefInspectionType
											.getGuideGroup_id());
								}

								// This runs right away, before the reset dialog is answered, so
								// the new type and label take effect with either answer. The label
								// shows the type text, or its value when the text is null.
								selectedInspectionModel = inspectionTypeModel;
								inspectionModel
										.setType(selectedInspectionModel);
								inspectionTypeView
										.setText(selectedRefInspectionType
												.getText() != null ? selectedRefInspectionType
												.getText()
												: selectedRefInspectionType
														.getValue());
							}
						}

						@Override
						public void onListAccessoryClick(int index, Object model) {

						}

						@Override
						public void onListCheckboxClick(Object model,
								boolean isChecked) {

						}
					});

			// Closes the progress dialog shown in onPreExecute once the list is wired.
			pDialog.dismiss();
		}
	}

	class InspectorTask extends
			AsyncTask<String, String, AMDataIncrementalResponse<DepartmentModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			inspectorListDialog = new Dialog(NewInspectionActivity.this,
					android.R.style.Theme_Light_NoTitleBar);
			inspectorWrapperListView = LayoutInflater.from(NewInspectionActivity.this)
					.inflate(R.layout.inspector_list, null);
			inspectorListDialog.setContentView(inspectorWrapperListView);

			RelativeLayout selfLayout = (RelativeLayout) inspectorWrapperListView
					.findViewById(R.id.inspector_self_layout);
			RadioButton selfRadioBtn = (RadioButton) inspectorWrapperListView
					.findViewById(R.id.inspector_item_selected);

			// Attached only to the self row and its radio button. It assigns the signed-in user
			// and labels the assignee "Self".
			OnClickListener itemClick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					inspectorListDialog.dismiss();
					if (v.getId() == R.id.inspector_self_layout
							|| v.getId() == R.id.inspector_item_selected) {
						assigntoView.setText(getString(R.string.self));
						inspectionModel.setInspectorFullName(inspectorFullName);
						inspectionModel.setInspectorId(inspectorId);
					}
				}
			};

			selfLayout.setOnClickListener(itemClick);
			selfRadioBtn.setOnClickListener(itemClick);

			UIUtils.setupWindowParams(getApplicationContext(),
					inspectorListDialog);
			inspectorListDialog.show();
			pDialog.show();
			UIUtils.setupProgressDialogParams(getApplicationContext(),
					pDialog);
		}

		@Override
		protected AMDataIncrementalResponse<DepartmentModel> doInBackground(
				String... params) {
			// Loads only while departments is null. A department is kept only when its inspector
			// lookup, by department value through DBHttpDB, returns at least one inspector.
			if (departments == null) {
				departments = new ArrayList<DepartmentModel>();
				staffList = new ArrayList<ListViewDataSource>();
				AgencyAction agencyAction = new AgencyAction();
				try {

					AMDataIncrementalResponse<DepartmentModel> response = agencyAction
							.getDepartments(null);
					if (response != null && response.getResult() != null) {
						for (int index = 0; index < response.getResult()
								.size(); index++) {
							DepartmentModel department = response.getResult()
									.get(index);

							AMStrategy strategy = new AMStrategy();
							strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);
							Log.d("com.cyderix.inspector","DepartmentID"+department.getId());
							AMDataIncrementalResponse<InspectorModel> inspectorsResponse = new InspectionAction()
									.getInspectors(strategy,
											department.getValue());
							if (inspectorsResponse != null
									&& inspectorsResponse.getResult() != null) {
								if (inspectorsResponse.getResult().size() > 0) {
									ListViewDataSource dataItemSource = new ListViewDataSource();
									dataItemSource.setItemList(inspectorsResponse
											.getResult());
									staffList.add(dataItemSource);
									departments.add(department);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// After a failure, departments goes back to null so the next opening retries.
					// staffList becomes empty so the list can still be built.
					departments = null;
					staffList = new ArrayList<ListViewDataSource>();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(
				AMDataIncrementalResponse<DepartmentModel> response) {
			// Posts to the handler instead of touching the views directly. The handler builds the
			// list on the main thread.
			handler.sendEmptyMessage(update_staffs);
		}
	}

	/**
	 * Message code the handler acts on.
	 */
	private final int update_staffs = 101;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case update_staffs:
				pDialog.dismiss();

				// Fills the dialog's grouped list from the department names and staffList, whose
				// entries pair up by index.
				AMInspectorList inspectorListView = (AMInspectorList) inspectorWrapperListView
						.findViewById(R.id.inspector_list_listview);
				List<String> departments = getDepartments();
				inspectorListView.init(departments, staffList);

				// When the label reads "Self", the self radio is checked. Otherwise the draft's
				// inspector id, which may be the default set by GetMyProfileTask, is highlighted
				// and its group expanded when found.
				String insFullName = assigntoView.getText().toString();
				if (insFullName.equalsIgnoreCase(getString(R.string.self))) {
					RelativeLayout selfLayout = (RelativeLayout) inspectorWrapperListView
							.findViewById(R.id.inspector_self_layout);
					RadioButton radioSelfBtn = (RadioButton) selfLayout
							.findViewById(R.id.inspector_item_selected);
					radioSelfBtn.setChecked(true);
				} else {
					String selectedInspectorId = inspectionModel
							.getInspectorId();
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

				inspectorListView
						.setOnListSelectListener(new OnListSelectListener() {
							@Override
							public void onListItemClick(int index, Object model) {
								if (model != null) {
									InspectorModel inspector = (InspectorModel) model;
									// Joins the first, middle and last names that are not empty,
									// separated by spaces, then trims. For example, "Lee", empty,
									// "Park" gives "Lee Park". An all-empty name falls back to the
									// inspector id.
									String fullName = "";
									if (Utils.isNotEmpty(inspector
											.getFirstName())) {
										fullName = inspector.getFirstName();
									}
									if (Utils.isNotEmpty(inspector
											.getMiddleName())) {
										fullName += " "
												+ inspector.getMiddleName();
									}

									if (Utils.isNotEmpty(inspector
											.getLastName())) {
										fullName += " "
												+ inspector.getLastName();
									}
									fullName = fullName.trim();

									if (!Utils.isNotEmpty(fullName)) {
										fullName = inspector.getId();
									}
									assigntoView.setText(fullName);
									inspectionModel
											.setInspectorFullName(fullName);
									inspectionModel.setInspectorId(inspector
											.getId());

									inspectorListDialog.dismiss();
								}
							}

							@Override
							public void onListAccessoryClick(int index,
									Object model) {

							}

							@Override
							public void onListCheckboxClick(Object model,
									boolean isChecked) {

							}
						});
				break;
			default:
				break;
			}
		}
	};

	class InitAddressAndRecordNameTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog.show();
			UIUtils.setupProgressDialogParams(getApplicationContext(),
					pDialog);
		}

		@Override
		protected String doInBackground(String... params) {
			// Takes the record id from the first argument. The address and the record name are
			// fetched one after the other in the same background run.
			String recordId = params[0];

			RecordAction recordAction = new RecordAction();
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);

			List<AddressModel> result = new ArrayList<AddressModel>();
			AMDataIncrementalResponse<AddressModel> response;

			try {
				response = recordAction.getAddressListByRecordId(strategy,
						recordId, null);
				if (response != null) {
					result = response.getResult();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With exactly one address, that address is used. Otherwise the first address marked
			// primary "Y" is used, or else the first address. For example, three addresses with
			// the second primary give the second. No addresses leave addressModel null.
			if (result.size() != 1) {
				boolean hasPrimary = false;
				for (AddressModel item : result) {
					if ("Y".equals(item.getIsPrimary())) {
						addressModel = item;
						hasPrimary = true;
						break;
					}
				}

				if (!hasPrimary && result.size() > 0) {
					addressModel = result.get(0);
				}
			} else {
				addressModel = result.get(0);
			}

			try {
				// Takes the first record returned for the record id. Errors are printed and leave
				// recordModel as it was, which updateInspection later falls back on.
				AMDataIncrementalResponse<RecordModel> response1 = recordAction
						.getRecordsByCapIDs(null, recordId, "addresses");
				if (response1 != null && response1.getResult() != null
						&& response1.getResult().size() > 0) {
					recordModel = response1.getResult().get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Shows placeholder texts when the address or the record could not be loaded, then
			// closes the progress dialog opened in onPreExecute.
			String addressString = getString(R.string.unknown_address);
			if (addressModel != null) {
				addressString = APOHelper.formatAddress(addressModel);
			}
			addressView.setText(addressString);

			if (recordModel != null) {
				applicationNameView.setText(recordModel.getName());
			} else {
				applicationNameView
						.setText(getString(R.string.inspection_summary_noapplicationname));
			}
			pDialog.dismiss();
		}
	}
}

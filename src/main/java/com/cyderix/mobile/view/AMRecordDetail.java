/*
 * Shows a record summary panel: it inflates a layout into itself, caches its text views, and
 * offers update methods that fill the header, condition counts, contact, owner, inspection counts,
 * workflow and fee sections. The caller pushes data in through these methods; loadDataById does
 * nothing. Taps on the underlined "view" links go to an optional OnRecordDetailListener. Email
 * taps open mail through UIUtils, and phone taps open a contact dialog, but only when the device
 * can place calls. Each constructor runs createView, which inflates the layout, then initView and
 * then init, so the update methods work only after construction. The contact name is kept in
 * contactNameStr so the dialog can reuse it.
 */
package com.cyderix.mobile.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyderix.fee.model.FeeSummaryModel;
import com.cyderix.framework.model.WorkflowSummaryModel;
import com.cyderix.mobile.fragment.ContactDialogFragment;
import com.cyderix.mobile.impl.OnRecordDetailListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.OwnerModel;
import com.cyderix.record.model.RecordInspectionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.uimodel.R;

import java.util.Date;
import java.util.List;

public class AMRecordDetail extends AMRecordBasicView {
    private TextView recordId;

    /**
     * Cached by init from the inflated layout. The update methods write into these views, so they
     * must not be called before createView has run.
     */
    private TextView recordTitle, recordName, recordOpenedDate, recordStatus,
            recordDescription, ownerName, contactNameTxt, ownerAddress,
            ownerEmail, ownerNumber, contactNumber, contactEmail, feePaid,
            feeDue, feeLastPayment, feeOn;

    private TextView conditionLocks, conditionHolds, conditionNotices,
            conditionRequired;

    private TextView inspectionSchduled, inspectionPassed, inspectionCompleted,
            inspectionFailed;

    private TextView currentTasks, lastComplete, timeincurrentstatus, totaltimespend;

    /**
     * Display name of the contact last given to updateContacts. showContactDialog passes it to the
     * dialog, or an empty string when it is empty. A null contact leaves the previous value in
     * place.
     */
    private String contactNameStr;

    /**
     * Set once in initView. It decides two things: whether phone views get a click listener, and
     * whether updateContacts and updateOwner draw numbers underlined.
     */
    private boolean canTel = false;
    /**
     * Optional. Every link route in onClickListener checks it for null before calling it.
     */
    private OnRecordDetailListener onRecordDetailListener;

    public AMRecordDetail(Context context) {
	super(context);
	createView(context);
    }

    public AMRecordDetail(Context context, AttributeSet attrs) {
	super(context, attrs);
	createView(context);
    }

    public AMRecordDetail(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	createView(context);
    }
    
    public OnRecordDetailListener getOnRecordDetailListener() {
        return onRecordDetailListener;
    }
    
    public void setOnRecordDetailListener(
	    OnRecordDetailListener onRecordDetailListener) {
        this.onRecordDetailListener = onRecordDetailListener;
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, so findViewById
     * works in both initView and init. initView only needs the views by id, but init must run
     * before any update method, because those methods read the cached fields.
     */
    protected void createView(Context context) {
	LayoutInflater inflater = (LayoutInflater) getContext()
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	inflater.inflate(R.layout.am_record_detail, this);
	initView();
	init();
    }

    public void initView() {
	// Computed before the listeners are registered, because the phone-view registrations below
	// depend on it.
	canTel = UIUtils.isSupportCallPhone(mContext);
	TextView conditionTxt = (TextView) findViewById(R.id.conditionViewDetail);
	// Wrapping the label in <u> makes Html.fromHtml return underlined text, so it looks like a
	// link.
	conditionTxt.setText(Html.fromHtml("<u>"
		+ getResources().getString(R.string.view_condition) + "</u>"));

	TextView contactTxt = (TextView) findViewById(R.id.contactViewDetail);
	contactTxt.setText(Html.fromHtml("<u>"
		+ getResources().getString(R.string.view_contacts) + "</u>"));

	TextView detailTxt = (TextView) findViewById(R.id.additionalViewDetail);
	detailTxt.setText(Html.fromHtml("<u>"
		+ getResources().getString(R.string.view_detail) + "</u>"));

	TextView inspectionDetailTxt = (TextView) findViewById(R.id.inspectionViewDetail);
	inspectionDetailTxt.setText(Html.fromHtml("<u>"
		+ getResources().getString(R.string.view_detail) + "</u>"));

	TextView attachmentsTxt = (TextView) findViewById(R.id.record_attachments);
	attachmentsTxt.setText(Html.fromHtml("<u>"
		+ getResources().getString(R.string.view_attachments) + "</u>"));

	TextView feesTxt = (TextView) findViewById(R.id.viewFeeDetail);
	feesTxt.setText(Html.fromHtml("<u>"
		+ getResources().getString(R.string.view_fees) + "</u>"));

	// contactViewDetail gets its listener only through contactTxt below. The other link views are
	// registered twice, and the second call just sets the same listener again.
	findViewById(R.id.inspectionViewDetail).setOnClickListener(
		onClickListener);
	findViewById(R.id.additionalViewDetail).setOnClickListener(
		onClickListener);
	// If the device cannot call, the phone views stay non-clickable, and their numbers are shown
	// as plain text.
	if (canTel) {
	    findViewById(R.id.ownerNumber).setOnClickListener(onClickListener);
	}
	findViewById(R.id.ownerEmail).setOnClickListener(onClickListener);
	
	findViewById(R.id.contactEmail).setOnClickListener(onClickListener);
	if(canTel){
	    findViewById(R.id.contactNumber).setOnClickListener(onClickListener);
	}
	findViewById(R.id.conditionViewDetail).setOnClickListener(
		onClickListener);
	findViewById(R.id.record_attachments).setOnClickListener(
		onClickListener);
	findViewById(R.id.viewFeeDetail).setOnClickListener(onClickListener);
	conditionTxt.setOnClickListener(onClickListener);
	contactTxt.setOnClickListener(onClickListener);
	detailTxt.setOnClickListener(onClickListener);
	inspectionDetailTxt.setOnClickListener(onClickListener);
        
	// The create-new-inspection button gets a handler only on tablets. On other devices tapping it
	// does nothing here.
	if (UIUtils.isTablet(getContext())) {
	    this.findViewById(R.id.create_new_inspection).setOnClickListener(
		    new OnClickListener() {
			@Override
			public void onClick(View v) {
			    AMRecordDetail.this.onRecordDetailListener
				    .onCreateNewInspectionClick();
			}
		    });
	}
    }

    /**
     * Routes each tap by view id. Navigation routes do nothing when no listener is set. Email and
     * phone routes read the text the cached view shows at that moment, so they reflect the last
     * update call. As a field initializer, this runs after super(...) returns and before
     * createView, so initView always registers a non-null listener.
     */
    OnClickListener onClickListener = new OnClickListener() {
	@Override
	public void onClick(View v) {
	    if (R.id.inspectionViewDetail == v.getId()) {
		if (onRecordDetailListener != null) {
		    onRecordDetailListener.onViewInspectionDetailClick();
		}
	    } else if (R.id.contactViewDetail == v.getId()) {
		if (onRecordDetailListener != null) {
		    onRecordDetailListener.onViewContactDetailClick();
		}
	    } else if (R.id.additionalViewDetail == v.getId()) {
		if (onRecordDetailListener != null) {
		    onRecordDetailListener.onViewAdditionalDetailClick();
		}
	    } else if (R.id.ownerNumber == v.getId()) {
		// The number comes from the owner view, while the dialog's name comes from contactNameStr.
		showContactDialog(ownerNumber.getText().toString());
	    } else if (R.id.ownerEmail == v.getId()) {
		UIUtils.sendEmail(getContext(), ownerEmail.getText().toString());
	    } else if (R.id.contactNumber == v.getId()) {
		showContactDialog(contactNumber.getText().toString());
	    } else if (R.id.contactEmail == v.getId()) {
		UIUtils.sendEmail(getContext(), contactEmail.getText().toString());
	    } else if (R.id.conditionViewDetail == v.getId()) {
		if (onRecordDetailListener != null) {
		    onRecordDetailListener.onViewConditionDetailClick();
		}
	    } else if (R.id.record_attachments == v.getId()) {
		if (onRecordDetailListener != null) {
		    onRecordDetailListener.onViewAttachmentsClick();
		}
	    } else if (R.id.viewFeeDetail == v.getId()) {
		if (onRecordDetailListener != null) {
		    onRecordDetailListener.onViewFeeDetailClick();
		}
	    }
	}
    };

    /**
     * Casts the context to Activity, so this view must be inflated with an Activity context or the
     * cast throws ClassCastException. The dialog is shown through the android.app FragmentManager
     * under the tag "showContactDialog".
     */
    private void showContactDialog(String phoneNumber) {
	Context context = getContext();
	Activity activity = (Activity) context;
	FragmentManager fm = activity.getFragmentManager();
	ContactDialogFragment dialog = new ContactDialogFragment(context,
		phoneNumber, null,
		Utils.isNotEmpty(contactNameStr) ? contactNameStr : "");
	dialog.show(fm, "showContactDialog");
    }

    /**
     * Left empty because this view is filled by the update methods rather than by loading data by
     * id.
     */
    @Override
    public void loadDataById(String id) {
    }

    /**
     * Update Record info.
     * 
     * @param recordModel
     *            RecordModel
     */
    public void updateRecordInfo(RecordModel recordModel) {

	// A null model leaves every header view showing what it had before.
	if (recordModel != null) {
	    recordId.setText(recordModel.getCustomId());
	    recordTitle.setText(recordModel.getType_text());
	    // An empty name is replaced by the inspection_summary_noapplicationname resource string,
	    // so the name line is never left blank by this branch.
	    if (Utils.isNotEmpty(recordModel.getName())) {
		recordName.setText(recordModel.getName());
	    } else {
		recordName.setText(getResources().getString(
			R.string.inspection_summary_noapplicationname));
	    }
	    Date openDate = recordModel.getOpenedDate();
	    // A null opened date leaves the previous date text unchanged instead of clearing it.
	    if (openDate != null) {
                String localDateTime = DateUtil.toDateLocaleString(openDate);
                recordOpenedDate.setText(localDateTime);
	    }
	    recordStatus.setText(recordModel.getStatus_value());
	    String desc = recordModel.getDescription();
	    // An empty description hides the whole view, so it takes no layout space.
	    if (Utils.isNotEmpty(desc)) {
		recordDescription.setVisibility(View.VISIBLE);
		recordDescription.setText(recordModel.getDescription());
	    } else {
		recordDescription.setVisibility(View.GONE);
	    }
	}
    }

    /**
     * Update the condition.
     * 
     * @param locks
     *            locks.
     * @param holds
     *            holds.
     * @param notices
     *            notices.
     * @param required
     *            required.
     */
    public void updateCondition(int locks, int holds, int notices, int required) {
	// Each count is written as a plain decimal string, for example 3 becomes "3". The order of
	// these calls does not matter.
	conditionHolds.setText(String.valueOf(holds));
	conditionLocks.setText(String.valueOf(locks));
	conditionNotices.setText(String.valueOf(notices));
	conditionRequired.setText(String.valueOf(required));
    }

    /**
     * Only changes visibility. The counts written by updateCondition stay in place and show again
     * when isShow is true.
     */
    public void showOrHideCondition(boolean isShow) {
	findViewById(R.id.condition_summary_layout).setVisibility(
		isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Update the contacts by contactModel.
     * 
     * @param contactModel
     *            contactModel.
     */
    public void updateContacts(ContactModel contactModel) {
	// A null contact hides the whole contact block. contactNameStr keeps its earlier value.
	if (contactModel == null) {
	    findViewById(R.id.contact_layout).setVisibility(View.GONE);
	} else {
	    findViewById(R.id.contact_layout).setVisibility(View.VISIBLE);
	    // The name is resolved in order: first APOHelper.getFullName, then
	    // UIUtils.toDisplayContactName. If both give an empty result, the name view is hidden. The
	    // chosen value stays in contactNameStr for the phone dialog.
	    contactNameStr = APOHelper.getFullName(contactModel);
	    if (Utils.isNotEmpty(contactNameStr)) {
		contactNameTxt.setVisibility(View.VISIBLE);
		contactNameTxt.setText(contactNameStr);
	    } else {
		contactNameStr = UIUtils.toDisplayContactName(contactModel);
		if (Utils.isNotEmpty(contactNameStr)) {
		    contactNameTxt.setVisibility(View.VISIBLE);
		    contactNameTxt.setText(contactNameStr);
		} else {
		    contactNameTxt.setVisibility(View.GONE);
		}
	    }
	    // Each optional field controls its own row layout, so a missing email or phone removes
	    // that row rather than leaving it blank.
	    String email = contactModel.getEmail();
	    if (Utils.isNotEmpty(email)) {
		findViewById(R.id.contact_email_layout).setVisibility(
			View.VISIBLE);
		contactEmail.setText(Html.fromHtml("<u>" + email + "<u>"));
	    } else {
		findViewById(R.id.contact_email_layout)
			.setVisibility(View.GONE);
	    }
	    String phone1 = contactModel.getPhone1();
	    if (Utils.isNotEmpty(phone1)) {
		findViewById(R.id.contact_phone_layout).setVisibility(
			View.VISIBLE);
		// The number is underlined only when canTel is true, which matches initView making it
		// clickable only in that case.
		contactNumber
			.setText(canTel ? Html.fromHtml("<u>" + phone1
				+ "</u>") : phone1);
	    } else {
		findViewById(R.id.contact_phone_layout).setVisibility(View.GONE);
	    }
	}

    }

    /**
     * Update the Owners by OwnerModel.
     * 
     * @param ownerModel
     *            ownerModel.
     */
    public void updateOwner(OwnerModel ownerModel) {

	// A null owner hides both the owner block and the address line.
	if (ownerModel == null) {
	    findViewById(R.id.owner_layout).setVisibility(View.GONE);
	    findViewById(R.id.owneraddress).setVisibility(View.GONE);
	} else {
	    findViewById(R.id.owner_layout).setVisibility(View.VISIBLE);
	    // R.id.owneraddress is the same view as the ownerAddress field, so this reset is undone
	    // below whenever an address or mailing address exists.
	    findViewById(R.id.owneraddress).setVisibility(View.GONE);
	    String name = APOHelper.getFullName(ownerModel);
	    if (Utils.isNotEmpty(name)) {
		ownerName.setVisibility(View.VISIBLE);
		ownerName.setText(name);
	    } else {
		ownerName.setVisibility(View.GONE);
	    }
	    // The primary address wins. The mailing address is used only when getAddress returns null,
	    // and the line is hidden when both are null.
	    if (ownerModel.getAddress() != null) {
		ownerAddress.setVisibility(View.VISIBLE);
		ownerAddress.setText(APOHelper.formatAddress(ownerModel
			.getAddress()));
	    } else if (ownerModel.getMailAddress() != null) {
		ownerAddress.setText(APOHelper.formatAddress(ownerModel
			.getMailAddress()));
		ownerAddress.setVisibility(View.VISIBLE);
	    } else {
		ownerAddress.setVisibility(View.GONE);
	    }
	    String email = ownerModel.getEmail();
	    if (Utils.isNotEmpty(email)) {
		findViewById(R.id.owner_email_layout)
			.setVisibility(View.VISIBLE);
		ownerEmail.setText(Html.fromHtml("<u>" + email + "</u>"));
	    } else {
		findViewById(R.id.owner_email_layout).setVisibility(View.GONE);
	    }
	    String phone = ownerModel.getPhone();
	    if (Utils.isNotEmpty(phone)) {
		findViewById(R.id.owner_phone_layout).setVisibility(
			View.VISIBLE);
		// As with the contact phone, underlining follows canTel, which also decides whether a tap
		// opens the dialog.
		ownerNumber.setText(canTel ? Html.fromHtml("<u>" + phone
			+ "</u>") : phone);
	    } else {
		findViewById(R.id.owner_phone_layout).setVisibility(View.GONE);
	    }
	}
    }

    /**
     * Update the inspections by inspectionList.
     * 
     * @param inspectionList
     *            inspectionList.
     */
    public void updateInspections(List<RecordInspectionModel> inspectionList) {
	// Counts by result type, ignoring case. "Pending", or a value Utils.isNotEmpty rejects, counts
	// as scheduled. "Approved" counts as passed and "Denied" as failed. Any other type is not
	// counted. Completed is passed plus failed. Example: Pending, Approved, Denied, Approved,
	// Cancelled gives scheduled 1, passed 2, failed 1 and completed 3.
	int schedule = 0;
	int passed = 0;
	int failed = 0;
	// A null list leaves all four views unchanged. An empty list writes zeros to each.
	if (inspectionList != null) {
	    for (RecordInspectionModel recordInspectionModel : inspectionList) {
		String resultType = recordInspectionModel.getResultType();
		if ("Pending".equalsIgnoreCase(resultType)
			|| !Utils.isNotEmpty(resultType)) {
		    schedule++;
		} else if ("Approved".equalsIgnoreCase(resultType)) {
		    passed++;
		} else if ("Denied".equalsIgnoreCase(resultType)) {
		    failed++;
		}
	    }
	    inspectionSchduled.setText(String.valueOf(schedule));
	    inspectionCompleted.setText(String.valueOf(failed + passed));
	    inspectionFailed.setText(String.valueOf(failed));
	    inspectionPassed.setText(String.valueOf(passed));
	}
    }

    /**
     * Update the workflow by workflowSummaryModel.
     * 
     * @param workflowSummaryModel
     *            workflowSummaryModel.
     */
    public void updateWorkflow(WorkflowSummaryModel workflowSummaryModel) {
	// A null summary leaves the views unchanged. Day counts get a space and the date_uint string
	// appended, so 5 days becomes "5 " plus that unit text.
	if (workflowSummaryModel != null) {
	    currentTasks.setText(workflowSummaryModel.getCurrentTask());
	    lastComplete.setText(workflowSummaryModel.getLastComplete());
            timeincurrentstatus.setText(workflowSummaryModel.getCurrentSpendDays() + " "
                    +getContext().getString(R.string.date_uint));
            totaltimespend.setText(workflowSummaryModel.getTotalSpendDays() + " "
                    +getContext().getString(R.string.date_uint));
	}
    }

    /**
     * Update the fees by feeSummaryModel.
     * 
     * @param feeSummaryModel
     *            feeSummaryModel.
     */
    public void updateFees(FeeSummaryModel feeSummaryModel) {
	// A null summary leaves the fee views unchanged. Each amount becomes a string, is formatted by
	// UIUtils.formatFee and is prefixed with the money_unit string. The last payment date is shown
	// as its String.valueOf text, without date formatting.
	if (feeSummaryModel != null) {
	    String paid = String.valueOf(feeSummaryModel.getPaid());
	    if (Utils.isNotEmpty(paid)) {
		feePaid.setText(getContext().getString(R.string.money_unit) +
		        UIUtils.formatFee(paid));
	    }

	    String due = String.valueOf(feeSummaryModel.getDue());
	    if (Utils.isNotEmpty(due)) {
		feeDue.setText(getContext().getString(R.string.money_unit) +
		        UIUtils.formatFee(due));
	    }

	    String lastPayment = String.valueOf(feeSummaryModel
		    .getLastPayment());
	    if (Utils.isNotEmpty(lastPayment)) {
		feeLastPayment.setText(
		        getContext().getString(R.string.money_unit) +
		        UIUtils.formatFee(lastPayment));
	    }

	    String lastPaymentDate = String.valueOf(feeSummaryModel
		    .getLastPaymentDate());
	    if (Utils.isNotEmpty(lastPaymentDate)) {
		feeOn.setText(lastPaymentDate);
	    }
	}
    }

    /**
     * Looks up every view the update methods and click handlers write or read. It must run after
     * the layout is inflated, or findViewById returns null. The ids timeInCurrentStauts and
     * inspectionSchduled are spelled as they are in the layout.
     */
    public void init() {
	recordId = (TextView) findViewById(R.id.recordId);
	recordTitle = (TextView) findViewById(R.id.recordTitle);
	recordName = (TextView) findViewById(R.id.recordName);
	recordOpenedDate = (TextView) findViewById(R.id.openDate);
	recordStatus = (TextView) findViewById(R.id.recordStatus);
	recordDescription = (TextView) findViewById(R.id.recordDescription);

	conditionLocks = (TextView) findViewById(R.id.conditionLocks);
	conditionHolds = (TextView) findViewById(R.id.conditionHolds);
	conditionNotices = (TextView) findViewById(R.id.conditionNotices);
	conditionRequired = (TextView) findViewById(R.id.conditionRequired);

	inspectionSchduled = (TextView) findViewById(R.id.inspectionSchduled);
	inspectionPassed = (TextView) findViewById(R.id.inspectionPassed);
	inspectionCompleted = (TextView) findViewById(R.id.inspectionCompleted);
	inspectionFailed = (TextView) findViewById(R.id.inspectionFailed);

	currentTasks = (TextView) findViewById(R.id.currentTasks);
	lastComplete = (TextView) findViewById(R.id.lastComplete);
	timeincurrentstatus = (TextView) findViewById(R.id.timeInCurrentStauts);
	totaltimespend = (TextView) findViewById(R.id.totalTimeSpend);

	feePaid = (TextView) findViewById(R.id.feePaid);
	feeDue = (TextView) findViewById(R.id.feeDue);
	feeLastPayment = (TextView) findViewById(R.id.feeLastPayment);
	feeOn = (TextView) findViewById(R.id.feeOn);

	ownerName = (TextView) findViewById(R.id.ownerName);
	ownerAddress = (TextView) findViewById(R.id.owneraddress);
	ownerEmail = (TextView) findViewById(R.id.ownerEmail);
	ownerNumber = (TextView) findViewById(R.id.ownerNumber);

	contactNameTxt = (TextView) findViewById(R.id.contactName);
	contactEmail = (TextView) findViewById(R.id.contactEmail);
	contactNumber = (TextView) findViewById(R.id.contactNumber);
    }
}

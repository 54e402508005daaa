/*
 * Shows the details of one inspection along with its record, condition, assignee and total time,
 * and reports taps on link labels to an OnInspectionDetailListener. The constructors inflate the
 * layout and wire one shared click handler; callers then fill the screen through the update
 * methods, which look up labels by id and set text, visibility, color and clickability. Contact
 * data captured by updateInspectionInfo is kept in fields and read later by the contact dialog,
 * which also needs an Activity given through attachActivity. The view takes the full size it is
 * offered and stacks its children top to bottom.
 */
package com.cyderix.mobile.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.PeopleModel;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.mobile.fragment.ContactDialogFragment;
import com.cyderix.mobile.impl.OnInspectionDetailListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.uimodel.R;

public class AMInspectionDetailView extends AMInspectionBasicView {

    private OnInspectionDetailListener listener;
    /**
     * Whether the device can place calls; read once while wiring the view, it later decides
     * whether the phone number label gets the click handler.
     */
    private boolean canTell = false;
    /**
     * Contact fields are replaced on each updateInspectionInfo call, cleared to null when the
     * inspection has no contact, and passed to the dialog when the phone icon is tapped.
     */
    private String contactName;
    private String phoneNumber;
    private String email;
    private TextView captureText;
    private ImageView contactImage;
    /**
     * Original colors of the address label, saved so a real address can restore them after an
     * unknown address greyed the label.
     */
    private ColorStateList addressTextColors;

    /**
     * Needed for its FragmentManager; until attachActivity is called, tapping the phone icon shows
     * nothing.
     */
    private Activity mActivity;

	public AMInspectionDetailView(Context context) {
		super(context);

		createView(context);
	}
	
	public AMInspectionDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);

		createView(context);
	}
	
	public AMInspectionDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		createView(context);
	}

    public OnInspectionDetailListener getListener() {
        return listener;
    }

    public void setListener(OnInspectionDetailListener listener) {
        this.listener = listener;
    }

    public void attachActivity(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Passes the contact fields as they stood after the last updateInspectionInfo call.
     */
    private void showContactDialog(){
        if(mActivity != null) {

            FragmentManager fm = mActivity.getFragmentManager();
            ContactDialogFragment contactDialog = new ContactDialogFragment(mActivity, phoneNumber, email,contactName);
            contactDialog.show(fm, "showContactDialog");

        }
    }
	
	// Pull the layout resource down and inflate it
	protected void createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.am_inspection_detail, this);
        // Must follow inflation, since initView looks up the inflated children by id.
        initView();
	}

    // set on click event for view buttons
    private void initView(){

        canTell = UIUtils.isSupportCallPhone(mContext);

        TextView textView = (TextView)findViewById(R.id.inspectiondetail_recordID_txt);
        textView.setOnClickListener(click);
        // set on click event for address text view
        TextView address1Text = (TextView)findViewById(R.id.inspectiondetail_location_address);
        address1Text.setOnClickListener(click);
        addressTextColors = address1Text.getTextColors();

        textView = (TextView)findViewById(R.id.inspectiondetail_view_on_map);
        // Link labels are underlined by wrapping the localized text in u tags and parsing it as
        // HTML.
        textView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.view_on_map)  +"</u>"));
        textView.setOnClickListener(click);

        textView = (TextView)findViewById(R.id.inspectiondetail_location_directions);
        textView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.inspection_detail_location_getdirections) +"</u>"));
        textView.setOnClickListener(click);

        captureText = (TextView)findViewById(R.id.inspectiondetail_location_capture);
        captureText.setOnClickListener(click);

        contactImage = (ImageView)findViewById(R.id.inspection_image_contact_phone);
        contactImage.setOnClickListener(click);

        textView = (TextView)findViewById(R.id.show_time_accounting_detail);
        textView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.view_detail) +"</u>"));
        textView.setOnClickListener(click);
    }

    // on click listener for view button click events
    View.OnClickListener click = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(listener != null){
                // on record id click event
                if (v.getId() == R.id.inspectiondetail_recordID_txt) {
                    listener.onRecordIdClick();

                } else if( v.getId() == R.id.inspectiondetail_location_address ){
                    // on address click event
                    listener.onAddressClick();

                }else if( v.getId() == R.id.inspectiondetail_view_on_map ){
                    // on view on map click event
                    listener.onViewOnMapClick();

                }else if(v.getId() == R.id.inspectiondetail_location_directions){
                    // on direction click event
                    listener.onDirectionClick();

                }else if( v.getId() == R.id.inspectiondetail_location_capture){
                    // on capture here click event
                    listener.onCaptureClick(v);
                } else if(v.getId() == R.id.inspection_image_contact_phone){
                    showContactDialog();
                }
                else if (v.getId() == R.id.show_time_accounting_detail){
                    listener.onTimeAccountingDetailClick();
                }
            }

        }
    };

    /**
     * A null inspection leaves the screen unchanged; the type and inspector labels are written
     * only when their values exist, so otherwise they keep earlier text.
     */
    public void updateInspectionInfo(InspectionModel inspection) {

        if ( inspection != null )
        {
            if ( inspection.getType() != null)
            {
                TextView textView = (TextView)findViewById(R.id.inspectiondetail_inspectionType);
                textView.setText(inspection.getType().getText());
            }

            TextView textView = (TextView)findViewById(R.id.inspectiondetail_inspectionID_value);
            textView.setText(""+inspection.getId());

            textView = (TextView)findViewById(R.id.inspectiondetail_recordID_txt);
            if ( inspection.getRecordId_customId() != null)
            {
                String recordIdStr = inspection.getRecordId_customId();
                textView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.inspection_detail_record_id) + " " + recordIdStr +"</u>"));
            }
            else {
                // Without a custom record id the label keeps its old text and stops reacting to
                // taps.
                textView.setOnClickListener(null);
            }

            // The coordinate is shown when either part is present, and a missing part leaves its
            // side empty. Example: latitude 34.05 with no longitude shows an underlined 34.05,
            // while neither part shows the capture prompt.
            if( (inspection.getLatitude() != null && !TextUtils.isEmpty(inspection.getLatitude().toString()))
                    || (inspection.getLongitude() != null && !TextUtils.isEmpty(inspection.getLongitude().toString())) )
            {
                String coordinate="";

                if(inspection.getLatitude() != null)
                    coordinate += inspection.getLatitude().toString(); // latitude

                coordinate += ",";

                if(inspection.getLongitude() != null)
                    coordinate += inspection.getLongitude().toString(); // longitude

                captureText.setText(Html.fromHtml("<u>" + coordinate + "</u>"));
            }else{
                captureText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.inspection_detail_location_capture) +"</u>"));
            }

            textView = (TextView)findViewById(R.id.inspectiondetail_location_address);
            // A formatted address restores the saved colors and the click handler, undoing any
            // earlier greyed unknown-address state.
            if(inspection.getAddress() != null )
            {
                AddressModel addressModel = inspection.getAddress();

                String address = APOHelper.formatAddress(addressModel);

                if(!TextUtils.isEmpty(address)){
                    textView.setText(Html.fromHtml("<u>" +  address + "</u>"));
                    textView.setTextColor(addressTextColors);
                    textView.setOnClickListener(click);
                }
                else{
                    textView.setText(getResources().getString(R.string.unknown_address));
                    textView.setTextColor(mContext.getResources().getColor(R.color.low_black));
                    textView.setOnClickListener(null);
                }
            }
            else
            {
                // set 'unknown address' if address is null
                textView.setText(getResources().getString(R.string.unknown_address));
                textView.setTextColor(mContext.getResources().getColor(R.color.low_black));
                textView.setOnClickListener(null);
            }

            textView = (TextView)findViewById(R.id.inspection_detail_contact_name);

            PeopleModel contact = inspection.getContact();

            if (contact != null){
                contactName = UIUtils.getDisplayContactName(contact);
                phoneNumber = contact.getPhone1();
                email = contact.getEmail();
            } else {
                contactName = null;
                phoneNumber = null;
                email = null;
            }

            // The phone icon, which opens the contact dialog, is shown only when there is a
            // number.
            contactImage.setVisibility(TextUtils.isEmpty(phoneNumber) ? GONE : VISIBLE);

            if(!TextUtils.isEmpty(contactName)){
                textView.setText(contactName);
                textView.setVisibility(VISIBLE);
            }else{
                textView.setVisibility(GONE);
            }

            textView = (TextView)findViewById(R.id.inspection_detail_contact_number);
            if(!TextUtils.isEmpty(phoneNumber)){
                textView.setText(phoneNumber);
                textView.setVisibility(VISIBLE);
            }else{
                textView.setVisibility(GONE);
            }

            // The number label gets the shared click handler only on devices that can place calls.
            if(canTell){
                textView.setOnClickListener(click);
            }

            //unitnumber
            textView = (TextView)findViewById(R.id.inspectiondetail_unit_number_value);
            textView.setText(inspection.getUnitNumber());

            //schedule for at
            textView = (TextView)findViewById(R.id.inspectiondetail_schdule_for_txt);
            // Schedule date, start time and AM/PM are combined into one locale string; with no
            // date the row is hidden.
            if(inspection.getScheduleDate() != null)
			{
                String scheduleAtDateStr = DateUtil.toDateTimeLocaleString(mContext, inspection.getScheduleDate(), inspection.getScheduleStartTime(), inspection.getScheduleStartAMPM());
                textView.setText(scheduleAtDateStr);
                textView.setVisibility(View.VISIBLE);
            }
            else
            {
                textView.setVisibility(View.GONE);
            }

            //schedule notes
            textView = (TextView)findViewById(R.id.inspectiondetail_schdule_note_txt);
            if(!TextUtils.isEmpty(inspection.getRequestComment())){
                textView.setText(inspection.getRequestComment());
                textView.setVisibility(VISIBLE);
            }else{
                textView.setVisibility(GONE);
            }

            //status
            textView = (TextView)findViewById(R.id.inspectiondetail_status_txt);
            textView.setText(inspection.getStatus_text());

            //result at
            textView = (TextView)findViewById(R.id.inspectiondetail_result_txt);
            if ( inspection.getCompletedDate() != null )
            {
                String resultATStr = DateUtil.toDateTimeLocaleString(mContext, inspection.getCompletedDate(), inspection.getCompletedTime(), inspection.getCompletedAMPM());
                textView.setText(resultATStr);
                textView.setVisibility(View.VISIBLE);
            }
            else {
                textView.setVisibility(View.GONE);
            }

            //inspector name

            textView = (TextView)findViewById(R.id.inspectiondetail_inspector_value);
            // An empty inspector name leaves whatever text the label held before.
            if(Utils.isNotEmpty(inspection.getInspectorFullName())){
                textView.setText(inspection.getInspectorFullName());
            }
        }
    }

    /**
     * A null record or an empty name shows the no-name placeholder; for a null record the type
     * label is left untouched.
     */
    public void updateRecordInfo(RecordModel record) {

        TextView textView = (TextView)findViewById(R.id.inspectiondetail_recordName_value	);
        if ( record != null && !TextUtils.isEmpty(record.getName()))
        {
            textView.setText(record.getName());
        }
        else
        {
            textView.setText(getResources().getString(R.string.inspection_summary_noapplicationname));
        }

        textView = (TextView)findViewById(R.id.inspectiondetail_recordType_value);

        if( record != null )
        {
            textView.setText(record.getType_text());
        }

    }

    /**
     * A null condition hides the whole condition block; otherwise the block is shown and its
     * labels filled. The effective date label is written only when a date exists, so otherwise it
     * keeps earlier text.
     */
    public void updateConditionInfo(RecordConditionModel condition) {
        if ( condition == null )
        {
            findViewById(R.id.condition_layout).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.condition_layout).setVisibility(View.VISIBLE);

            TextView textView = (TextView)findViewById(R.id.inspectiondetail_condition_group_value);

            textView.setText(condition.getGroup_text());

            textView = (TextView)findViewById(R.id.inspectiondetail_condition_type_value);
            textView.setText(condition.getType_text());

            textView = (TextView)findViewById(R.id.inspectiondetail_condition_status_value);
            textView.setText(condition.getStatus_text());

            textView = (TextView)findViewById(R.id.inspectiondetail_condition_severity_value);
            textView.setText(condition.getSeverity_text());

            if(condition.getEffectiveDate() != null) {
                textView = (TextView) findViewById(R.id.inspectiondetail_condition_effective_value);

                textView.setText(DateUtil.toDateLocaleString(condition.getEffectiveDate()));
            }
        }
    }

    public  void updateTotalHour(final String value) {
        TextView tv = (TextView) findViewById(R.id.lb_total_time_value);
        tv.setText(value);
    }

    /**
     * Prefers the department display text and falls back to the raw value; a null inspector
     * changes nothing.
     */
    public void updateAssignToInfo(InspectorModel assignTo){

        if(assignTo != null){
            TextView deptTextView = (TextView)findViewById(R.id.inspectiondetail_department_value);

            if(Utils.isNotEmpty(assignTo.getDepartment_text())){
                deptTextView.setText(assignTo.getDepartment_text());
            }else{
                deptTextView.setText(assignTo.getDepartment_value());

            }

        }
    }

    /**
     * Takes the offered sizes as its own whatever the measure mode, and measures the children
     * against the same specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Stacks children from the top at the left edge, each at its measured size, ignoring the given
     * bounds. Example: children 100 and 200 pixels tall span 0 to 100 and 100 to 300.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int mTotalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int mItemHeight = childView.getMeasuredHeight();
            int itemWidth = childView.getMeasuredWidth();
            childView.layout(0, mTotalHeight, itemWidth, mTotalHeight + mItemHeight);
            mTotalHeight += mItemHeight;
        }
    }
}

package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.impl.OnRecordSummaryNavListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.model.RecordModel;
import com.cyderix.uimodel.R;

/**
 * <p>
 * Title:AMRecordSummaryNavView
 * </p>
 * <p>
 * Description:AMRecordSummaryNavView is the view for short cut navigation tab of a
 * record details' view.
 * </p>
 */
public class AMRecordSummaryNavView extends AMRecordBasicView {

    /**
     * The RecordId of the current record details page.
     */
    private String mRecordId;

    /**
     * The View of changedMark.
     */
    private ImageView changedMarker;

    /**
     * The E-Result button.
     */
    private ImageButton reslutBtn;

    /**
     * The Submit button.
     */
    private ImageButton submitBtn;

    /**
     * Listener of the SummaryNav component(E-Result button, Submit Button,
     * Short CutRadio Navigation Group button)
     */
    private OnRecordSummaryNavListener onSummaryNavListener;

    /**
     * Get the listener of the SummaryNav component.
     * 
     * @return OnRecordSummaryNavListener
     */
    public OnRecordSummaryNavListener getOnSummaryNavListener() {
        return onSummaryNavListener;
    }

    /**
     * Set the listener of the SummaryNav component.
     * 
     * @param onSummaryNavListener
     */
    public void setOnSummaryNavListener(OnRecordSummaryNavListener onSummaryNavListener) {
        this.onSummaryNavListener = onSummaryNavListener;
    }

    /**
     * Constructor initialization.
     * 
     * @param context
     */
    public AMRecordSummaryNavView(Context context) {
        super(context);
        // createView runs in every constructor after super(); the child views and the button
        // fields stay null until it has returned.
        createView(context);
    }

    /**
     * Constructor initialization.
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AMRecordSummaryNavView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context);
    }

    /**
     * Constructor initialization.
     * 
     * @param context
     * @param attrs
     */
    public AMRecordSummaryNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    /**
     * Related the UI XML and this View.
     * 
     * @param context
     */
    protected void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls in initView can find them.
        inflater.inflate(R.layout.am_record_summary_nav, this);
        // Must follow the inflate call, or the lookups return null and attaching listeners throws.
        initView();
    }

    /**
     * Initialize the View which inflated from XML.
     */
    private void initView() {
        reslutBtn = (ImageButton) findViewById(R.id.summary_record_result_btn);
        // clickListener is set by a field initializer, which runs after super() and before
        // createView, so it is already non-null here. All three buttons share it, and it tells
        // them apart by view id.
        reslutBtn.setOnClickListener(clickListener);

        submitBtn = (ImageButton) findViewById(R.id.summary_record_submit_btn);
        submitBtn.setOnClickListener(clickListener);

        ImageButton mMoreBtn = (ImageButton) findViewById(R.id.summary_record_more_btn);
        mMoreBtn.setOnClickListener(clickListener);

        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.summary_short_cut_radio_nav_group);

        // This fires only when the checked id changes. Selecting the tab that is already checked
        // sends no callback, and a cleared group reports -1, which matches no branch.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            /**
             * The OnCheckedChangeListener of Short CutRadio Navigation Group
             * button.
             */
            public void onCheckedChanged(RadioGroup group, int checkedRadioButtonId) {
                // With no listener set, tab changes are dropped. mRecordId stays null until
                // updateRecordInfo has received a non-null record.
                if (onSummaryNavListener != null) {
                    if (checkedRadioButtonId == R.id.record_nav_summary) {
                        Log.d("AMRecordSummaryNavView", "Summary button clicked");
                        onSummaryNavListener.onSummaryClick(mRecordId);
                    }
                    if (checkedRadioButtonId == R.id.record_nav_workflow) {
                        Log.d("AMRecordSummaryNavView", "Workflow button clicked");
                        onSummaryNavListener.onWorkflowClick(mRecordId);
                    }
                    if (checkedRadioButtonId == R.id.record_nav_attachments) {
                        Log.d("AMRecordSummaryNavView", "Attachments button clicked");
                        onSummaryNavListener.onAttachmentsClick(mRecordId);
                    }
                    if (checkedRadioButtonId == R.id.record_nav_comments) {
                        Log.d("AMRecordSummaryNavView", "Comments button clicked");
                        onSummaryNavListener.onCommentsClick(mRecordId);
                    }
                    if (checkedRadioButtonId == R.id.record_nav_contacts) {
                        Log.d("AMRecordSummaryNavView", "Contacts button clicked");
                        onSummaryNavListener.onContacts(mRecordId);
                    }
                }
            }
        });

        // updateRecordInfo and showChangedMarker both draw into this marker.
        changedMarker = (ImageView) findViewById(R.id.summary_inspection_changed_mark);
    }

    /**
     * Click event of the button in the SummaryNav component.
     */
    View.OnClickListener clickListener = new OnClickListener() {

        /**
         * Implements onSummaryNavListener(E-Result button, Submit button,
         * Short-cut button)
         */
        public void onClick(View v) {

            // Clicks are ignored until a listener is set.
            if (null == onSummaryNavListener) {
                return;
            }

            if (v.getId() == R.id.summary_record_result_btn) {
                Log.d("AMRecordSummaryNavView", "Result button clicked");
                onSummaryNavListener.onResultClick(mRecordId);
            }

            if (v.getId() == R.id.summary_record_submit_btn) {
                Log.d("AMRecordSummaryNavView", "Submit button clicked");
                onSummaryNavListener.onSubmitClick(mRecordId);
            }

            if (v.getId() == R.id.summary_record_more_btn) {
                Log.d("AMRecordSummaryNavView", "More button clicked");
                onSummaryNavListener.onMoreClick(mRecordId);
            }

        }

    };

    /**
     * Configure the visibility of the E-Result button
     * 
     * @param visible
     */
    public void setReulstButtonVisible(boolean visible) {
        if (reslutBtn != null) {
            // INVISIBLE keeps the button's space, so the other controls don't shift when it is
            // hidden.
            reslutBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Configure the visibility of the Submit button
     * 
     * @param visible
     */
    public void setSubmitButtonVisible(boolean visible) {
        if (reslutBtn != null) {
            submitBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Select the tab in short cut navigation by index.
     * 
     * @param index
     */
    public void setDefaultPanel(int index) {
        // Index 0 to 4 maps to summary, workflow, attachments, comments and contacts. Any other
        // value does nothing. performClick reaches the listener only if that tab wasn't already
        // checked.
        switch (index) {
            case 0:
                ((RadioButton) findViewById(R.id.record_nav_summary)).performClick();
                break;
            case 1:
                ((RadioButton) findViewById(R.id.record_nav_workflow)).performClick();
                break;
            case 2:
                ((RadioButton) findViewById(R.id.record_nav_attachments)).performClick();
                break;
            case 3:
                ((RadioButton) findViewById(R.id.record_nav_comments)).performClick();
                break;
            case 4:
                ((RadioButton) findViewById(R.id.record_nav_contacts)).performClick();
                break;
        }
    }

    /**
     * Dummy method: Load the data related to this View by a given record id.
     * 
     * @param recordId
     */
    @Override
    public void loadDataById(final String recordId) {
    }

    /**
     * Related the record basic information with XML page.
     * 
     * @param record
     */
    public void updateRecordInfo(RecordModel record) {
        // A null record changes nothing, so the previous id and texts stay.
        if (record != null) {

            // The id is stored first, so every later callback carries this record's id.
            mRecordId = record.getId();

            TextView recordIdText = (TextView) findViewById(R.id.summary_short_cut_record_id_text);
            recordIdText.setText(record.getCustomId());

            TextView recordTypeText = (TextView) findViewById(R.id.summary_short_cut_record_type_text);
            recordTypeText.setText(record.getType_text());

            TextView applicationNameText = (TextView) findViewById(R.id.summary_short_cut_application_name_text);
            applicationNameText.setText(record.getName());

            // A null date, like an empty status below, leaves the text already shown.
            if (record.getOpenedDate() != null) {
                TextView openDateText = (TextView) findViewById(R.id.summary_short_cut_record_open_date_text);
                openDateText.setText(DateUtil.toDateLocaleString(record.getOpenedDate()));
            }

            TextView statusText = (TextView) findViewById(R.id.summary_short_cut_record_status_text);

            if ((null != record.getStatus_value()) && (!record.getStatus_value().equals(""))) {
                statusText.setText(record.getStatus_value());
            }

            if (record.getStatusDate() != null) {
                TextView updateDateText = (TextView) findViewById(R.id.summary_short_cut_record_update_date_text);
                updateDateText.setText(DateUtil.toDateLocaleString(record.getStatusDate()));
            }

            UIUtils.showChangedMarker(record.getEntityStatus(), changedMarker);

        }
    }

    /**
     * Updates only the marker, without refilling the other fields.
     */
    public void showChangedMarker(AMEntityStatus status) {
        UIUtils.showChangedMarker(status, changedMarker);
    }
}

/*
 * Renders one row of an ASIT table as a vertical view: a header titled from the first field's
 * group name plus the row number, an optional delete icon, and one ASIFieldItemView per field,
 * each paired with the row value whose field name matches. The row is the value-change delegate of
 * its items. When a changed field has a drill-down, it posts a message to its Handler, which
 * refreshes the dependent picker fields found by view tag, recursively. Changes are also forwarded
 * to the ASI delegate, while the delete icon reports the whole row to the ASIT row delegate.
 * setReadOnly and setIsRequired must be called before initWithData, because bindView reads both
 * flags.
 */
package com.cyderix.mobile.view.asi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIDrillDownChildModel;
import com.cyderix.framework.model.ASIDrillDownModel;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ASITRowView for ASIT.
 */
public class ASITRowView extends LinearLayout implements ASIValueChangeDelegate {
    /**
     * Field definitions in display order; the first one supplies the header title.
     */
    private List<ASIFieldModel> rowFields;

    private LinearLayout groupTitleLayout;

    private LinearLayout groupContentLayout;

    /**
     * Receives every field change after any drill-down refresh has been scheduled.
     */
    private ASIValueChangeDelegate asiValueChangeDelegate;

    /**
     * Values for this single row; the first entry supplies the row id and entity status that
     * decide the title suffix and whether the row can be deleted.
     */
    private List<ASITFieldValueModel> rowValues;

    /**
     * Read by bindGroupTitleView and bindView during binding, so it must be set before
     * initWithData.
     */
    private boolean isReadOnly;

    private boolean isRequired;

    /**
     * Kept for constructing field item views in bindView.
     */
    private Context context;

    /**
     * Told when the user removes this row; it receives the row's full value list.
     */
    private ASITValueChangeDelegate asitRowChangeDelegate;

    /**
     * Created without a Looper, so it binds to the thread that constructs the row. Messages with
     * what 0 carry the bundle keys written in didValueChange and start a first-level refresh with
     * drilldown id 0.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Bundle dataBundle = msg.getData();
                    String parentFieldName = dataBundle.getString("parentFieldName");
                    String parentFieldValue = dataBundle.getString("parentFieldValue");
                    refreshChildDrilldownFields(0, parentFieldName, parentFieldValue, true);
                    break;

                default:
                    break;
            }
        }
    };

    public void setReadOnly(boolean isReadOnly)
    {
        this.isReadOnly = isReadOnly;
    }

    public void setIsRequired(boolean isRequired)
    {
        this.isRequired = isRequired;
    }

    public ASITRowView(Context context)
    {
        super(context);
        this.context = context;
        this.createView(context);
    }

    /**
     * Returning false keeps every touch flowing to the field views; the row never takes over a
     * gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }

    /**
     * Create ASITRowView.
     * 
     * @param context the context
     */
    protected void createView(Context context)
    {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the same group layout as the sub group view, attached to this view; the header
        // goes into the title container and the field rows go into the content container.
        final View view = inflater.inflate(R.layout.asi_group, this);
        this.groupTitleLayout = (LinearLayout) view.findViewById(R.id.lin_group_title);
        this.groupContentLayout = (LinearLayout) view.findViewById(R.id.lin_group_content);

    }

    /**
     * Init data for ASITRowView.
     * 
     * @param rowFieldsList the fields for ASITRowView
     * @param rowValuesList the field values for ASITRowView
     */
    public void initWithData(List<ASIFieldModel> rowFieldsList,
            List<ASITFieldValueModel> rowValuesList)
    {
        // A row is bound only when it has both fields and values; otherwise nothing is added and
        // the row stays empty. The containers are not cleared here, so calling this twice on the
        // same row adds a second header and a second set of fields.
        if (rowFieldsList == null || rowFieldsList.size() == 0
                || rowValuesList == null || rowValuesList.size() == 0) {
            return;
        }
        this.rowFields = rowFieldsList;
        this.rowValues = rowValuesList;
        this.bindView();
    }

    /**
     * Sets the ASIValueChangeDelegate for ASITRowView.
     * 
     * @param asiValueChangeDelegate the ASIValueChangeDelegate
     */
    public void setAsiValueChangeDelegate(
            ASIValueChangeDelegate asiValueChangeDelegate)
    {
        this.asiValueChangeDelegate = asiValueChangeDelegate;
    }

    /**
     * Sets the ASITValueChangeDelegate for ASITRowView to create, delete the
     * rows.
     * 
     * @param asitRowChangeDelegate the ASITValueChangeDelegate for ASITRowView
     */
    public void setAsitRowChangeDelegate(ASITValueChangeDelegate asitRowChangeDelegate)
    {
        this.asitRowChangeDelegate = asitRowChangeDelegate;
    }

    @Override
    public void didValueChange(ASIFieldModel asiFieldModel, Object valueObject)
    {
        // Only fields with a drill-down schedule a refresh. The value string is taken only from an
        // ASITFieldValueModel, so any other object, or null, sends a null parentFieldValue.
        if (asiFieldModel.getDrillDown() != null) {
            String parentFieldName = asiFieldModel.getFieldName();
            String parentFieldValue = null;
            if (valueObject != null && valueObject instanceof ASITFieldValueModel) {
                parentFieldValue = ((ASITFieldValueModel) valueObject).getFieldValue();
            }
            Bundle dataBundle = new Bundle();
            dataBundle.putString("parentFieldName", parentFieldName);
            dataBundle.putString("parentFieldValue", parentFieldValue);
            Message msg = new Message();
            msg.what = 0;
            msg.setData(dataBundle);
            // The refresh runs on a later pass of the handler's message loop. On the view's own
            // thread, this means the delegate call below happens before the dependent fields
            // change.
            this.handler.sendMessage(msg);
        }
        if (this.asiValueChangeDelegate != null) {
            this.asiValueChangeDelegate.didValueChange(asiFieldModel, valueObject);
        }
    }

    private void refreshChildDrilldownFields(long drilldownId, String parentFieldName, String parentFieldValue, boolean isFirstLevelLoop)
    {
        // Drill-down fields are found by a view tag equal to their field name, and a tagged view
        // must be an ASIPickerField or the cast throws. Lookups cover only this row's view tree,
        // so a change in one row never refreshes pickers in another row.
        View parentFieldView = this.findViewWithTag(parentFieldName);
        if (parentFieldView == null || ((ASIPickerField) parentFieldView).getAsiFieldModel() == null) {
            return;
        }
        boolean hasNextDrilldownChild;
        ASIDrillDownModel asiDrillDown = ((ASIPickerField) parentFieldView).getAsiFieldModel().getDrillDown();
        if (asiDrillDown != null && asiDrillDown.getChildren() != null) {
            hasNextDrilldownChild = true;
        }
        else {
            hasNextDrilldownChild = false;
        }

        int countIndex = 0;
        while (hasNextDrilldownChild) {
            List<ASIDrillDownChildModel> asiDrillDownChildList = new ArrayList<ASIDrillDownChildModel>();
            if (asiDrillDown != null) {
                asiDrillDownChildList = asiDrillDown.getChildren();
            }

            if (asiDrillDownChildList != null && asiDrillDownChildList.size() > 0) {
                for (ASIDrillDownChildModel asiDrillDownChild : asiDrillDownChildList) {
                    long childFieldDrilldownId = asiDrillDownChild.getDrillId();
                    String childFieldName = asiDrillDownChild.getId();

                    View childFieldView = this.findViewWithTag(childFieldName);
                    if (childFieldView == null) {
                        continue;
                    }
                    ((ASIPickerField) childFieldView).updateDrilldownInfoForParentValueChange(childFieldDrilldownId, parentFieldName, parentFieldValue, isFirstLevelLoop);

                    String childFieldValue = ((ASIPickerField) childFieldView).getDrilldownParentFieldValue();
                    refreshChildDrilldownFields(childFieldDrilldownId, childFieldName, childFieldValue, false);
                }
            }
            else {
                ((ASIPickerField) parentFieldView).updateDrilldownInfoForParentValueChange(drilldownId, parentFieldName, parentFieldValue, true);
            }

            if (asiDrillDown != null && asiDrillDown.getChildren() != null && countIndex < asiDrillDown.getChildren().size()) {
                hasNextDrilldownChild = true;
            }
            else {
                hasNextDrilldownChild = false;
            }
            countIndex++;
        }
    }

    /**
     * Bind the Group Title View with the title.
     * 
     * @param asitSubGroupTitle the group title
     * @param isDelete whether the row for ASIT can delete or not.
     */
    private void bindGroupTitleView(String asitSubGroupTitle,
            boolean isDelete)
    {
        Context context = this.getContext();
        int layoutId = this.getId();

        TextView titleView = new TextView(context);
        titleView.setTextSize(15);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(UIUtils.isSupportRtl(context) ? Gravity.START : Gravity.LEFT);
        titleView.setText(asitSubGroupTitle);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(context.getResources().getColor(R.color.deep_blue_bg));

        ImageView deleteImage = new ImageView(context);
        if (UIUtils.isSupportRtl(context)) {
            // Padding on the trailing side separates the icon from the header's edge; the relative
            // variant is used so that the side flips under RTL.
            deleteImage.setPaddingRelative(0, 0, 5, 0);
        }
        else {
            deleteImage.setPadding(0, 0, 5, 0);
        }
        deleteImage.setImageResource(R.drawable.selector_asit_removebutton);
        // Read-only rows hide the icon completely (GONE), so it takes no space even when isDelete
        // adds it to the header.
        deleteImage.setVisibility(this.isReadOnly ? View.GONE : View.VISIBLE);
        deleteImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (asitRowChangeDelegate != null) {
                    // The whole row value list is reported with the Deleted action; the delegate,
                    // not this view, is responsible for removing the row.
                    asitRowChangeDelegate.didASITRowChange(rowValues, ASITValueChangeDelegate.ActionType.Deleted);
                }
            }
        });

        RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // With RTL support the title is anchored to the start side with relative margins;
        // otherwise it is anchored left with 5 on the left and 10 on the right.
        if (UIUtils.isSupportRtl(context)) {
            labelLayout.addRule(RelativeLayout.ALIGN_PARENT_START, layoutId);
            labelLayout.setMarginStart(5);
            labelLayout.setMarginEnd(10);
        }
        else {
            labelLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, layoutId);
            labelLayout.setMargins(5, 0, 10, 0);
        }
        labelLayout.addRule(RelativeLayout.CENTER_VERTICAL, layoutId);

        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (UIUtils.isSupportRtl(context)) {
            imageLayout.addRule(RelativeLayout.ALIGN_PARENT_END, layoutId);
        }
        else {
            imageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, layoutId);
        }
        imageLayout.addRule(RelativeLayout.CENTER_VERTICAL, layoutId);
        imageLayout.leftMargin = 10;

        RelativeLayout headerView = new RelativeLayout(context);
        if (UIUtils.isSupportRtl(context)) {
            headerView.setPaddingRelative(25, 0, 0, 0);
        }
        else {
            headerView.setPadding(25, 0, 0, 0);
        }
        headerView.addView(titleView, labelLayout);
        // The delete icon is added only for rows whose first value is NewCreated, so rows that
        // were already saved show no remove control.
        if (isDelete) {
            headerView.addView(deleteImage, imageLayout);
        }
        headerView.setBackgroundColor(context.getResources().getColor(R.color.light_fluorescent_white));
        this.groupTitleLayout.addView(headerView);
    }

    /**
     * Bind view for the ASITRowView.
     */
    private void bindView()
    {
        // The defaults cover an empty row: no title suffix and no delete icon.
        String rowIndex = "0";
        boolean isDelete = false;
        if (rowValues != null && rowValues.size() > 0) {
            rowIndex = rowValues.get(0).getRowId();
            if (this.rowValues.get(0).getEntityStatus() == AMEntityStatus.NewCreated) {
                isDelete = true;
            }
            else {
                isDelete = false;
            }
        }
        if (this.rowFields != null && this.rowFields.size() > 0) {
            ASIFieldModel firstAsitField = this.rowFields.get(0);
            String subGroupTitle;
            if (!TextUtils.isEmpty(firstAsitField.getGroupDisplay())) {
                subGroupTitle = firstAsitField.getGroupDisplay();
            }
            else {
                subGroupTitle = firstAsitField.getGroup();
            }
            // The row id must parse as an integer or parseInt throws. For example, a group
            // "Inspections" with row id "3" gives the title "Inspections 3", while a row id of "0"
            // leaves the title unchanged.
            if (rowIndex != null && Integer.parseInt(rowIndex) > 0) {
                subGroupTitle = subGroupTitle + " " + rowIndex;
            }

            this.bindGroupTitleView(subGroupTitle, isDelete);

            for (int i = 0; i < this.rowFields.size(); i++) {
                ASIFieldModel asiFieldModel = this.rowFields.get(i);
                ASITFieldValueModel asitFieldValue = null;
                if (this.rowValues != null && this.rowValues.size() > 0) {
                    // The loop has no break, so among values with the same field name (ignoring
                    // case) the last one wins. With a non-empty list and no match, the item
                    // receives null.
                    for (ASITFieldValueModel asitFieldValueModel : this.rowValues) {
                        if (asiFieldModel.getFieldName().equalsIgnoreCase(asitFieldValueModel.getFieldName())) {
                            asitFieldValue = asitFieldValueModel;
                        }
                    }
                }
                else {
                    // The default branch builds a value that copies the field's entity and group
                    // identity, so the item has a complete record to edit.
                    asitFieldValue = new ASITFieldValueModel();
                    asitFieldValue.setEntityType(asiFieldModel.getEntityType());
                    asitFieldValue.setEntityId(asiFieldModel.getEntityId());
                    asitFieldValue.setGroup(asiFieldModel.getGroup());
                    asitFieldValue.setGroupDisplay(asiFieldModel.getGroupDisplay());
                    asitFieldValue.setFieldName(asiFieldModel.getFieldName());

                    // The field's own value takes priority. Only when it is null does the field
                    // type decide: Radio(Y/N) gives "No", CheckBox gives "UNCHECKED", and anything
                    // else gives an empty string. An empty string in getValue is kept as is rather
                    // than replaced.
                    String defaultValue = asiFieldModel.getValue();
                    String fieldValue;

                    if (defaultValue != null) {
                        fieldValue = defaultValue;
                    }
                    else {
                        String fieldType = asiFieldModel.getFieldType();
                        if (fieldType != null && fieldType.equalsIgnoreCase("Radio(Y/N)")) {
                            fieldValue = "No";
                        }
                        else if (fieldType != null && fieldType.equalsIgnoreCase("CheckBox")) {
                            fieldValue = "UNCHECKED";
                        }
                        else {
                            fieldValue = "";
                        }
                    }

                    asitFieldValue.setFieldValue(fieldValue);
                }
                if (this.isReadOnly) {
                    // This marks the field model that was passed in, so the read-only flag
                    // persists on that object beyond this row.
                    asiFieldModel.setIsReadonly("Y");
                }

                // This row is passed as the item's delegate, so the item's edits arrive in
                // didValueChange above.
                ASIFieldItemView asiFieldItemView = new ASIFieldItemView(context, asiFieldModel, asitFieldValue, this, this.isRequired);
                this.groupContentLayout.addView(asiFieldItemView);
            }
        }
        setBackgroundColor(Color.TRANSPARENT);
    }
}

/*
 * Renders one ASI sub group as a vertical view: a bold header titled from the first field's group
 * name, then one ASIFieldItemView per field, each paired with its saved value or a default built
 * from the field type. The view is the value-change delegate of every item it creates. When a
 * changed field has a drill-down, it posts a message to its own Handler, which later finds the
 * drill-down children by view tag and refreshes each picker, recursively down the tree. Every
 * change is also forwarded to the outer delegate. setReadOnly must be called before initWithData,
 * because the flag is read only while binding.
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

import com.cyderix.framework.model.ASIDrillDownChildModel;
import com.cyderix.framework.model.ASIDrillDownModel;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ASISubGroupView for ASI.
 */
public class ASISubGroupView extends LinearLayout implements ASIValueChangeDelegate {
    /**
     * Field definitions in display order; the first one also supplies the header title.
     */
    private List<ASIFieldModel> subGroupFields;

    private LinearLayout groupTitleLayout;

    private LinearLayout groupContentLayout;

    private ASIValueChangeDelegate delegate;

    /**
     * Saved values, matched to fields by case-insensitive field name; when this is null or empty,
     * bindView builds a default value per field instead.
     */
    private List<ASIFieldValueModel> subGroupValues;

    /**
     * Passed unchanged to every ASIFieldItemView created in bindView.
     */
    private boolean isRequired;

    /**
     * Read only during bindView, so changing it after binding does not affect rows already shown.
     */
    private boolean isReadOnly;

    /**
     * Kept for constructing the field item views in bindView.
     */
    private Context context;

    /**
     * Created without a Looper, so it binds to the thread that constructs the view. A message with
     * what 0 carries the two bundle keys written in didValueChange, and the refresh starts with
     * drilldown id 0 as a first-level pass.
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

    public ASISubGroupView(Context context)
    {
        super(context);
        this.context = context;
        this.createView(context);
    }

    /**
     * Returning false means this layout never takes over a gesture, so touches always reach the
     * field views inside it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }

    /**
     * Create ASISubGroupView.
     * 
     * @param context the context
     */
    protected void createView(Context context)
    {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this attaches the group layout as a child; the title and content
        // containers found next are where bindView adds the header and the field rows.
        final View view = inflater.inflate(R.layout.asi_group, this);
        this.groupTitleLayout = (LinearLayout) view.findViewById(R.id.lin_group_title);
        this.groupContentLayout = (LinearLayout) view.findViewById(R.id.lin_group_content);

    }

    /**
     * Init ASISubGroupView's data.
     * 
     * @param subGroupFields the fields of the sub group
     * @param subGroupValues the field values of the sub group
     * @param isRequired if the field is required
     */
    public void initWithData(List<ASIFieldModel> subGroupFields, List<ASIFieldValueModel> subGroupValues,
            boolean isRequired)
    {
        this.subGroupFields = subGroupFields;
        this.subGroupValues = subGroupValues;
        this.isRequired = isRequired;
        // Clearing both containers lets initWithData be called again to rebind without duplicating
        // the header or the rows.
        this.groupTitleLayout.removeAllViews();
        this.groupContentLayout.removeAllViews();
        this.bindView();
    }

    /**
     * Sets the ASIValueChangeDelegate.
     * 
     * @param asiValueChangeDelegate the ASIValueChangeDelegate
     */
    public void setAsiValueChangeDelegate(ASIValueChangeDelegate asiValueChangeDelegate)
    {
        this.delegate = asiValueChangeDelegate;
    }

    @Override
    public void didValueChange(ASIFieldModel asiFieldModel, Object valueObject)
    {
        // Only fields with a drill-down trigger a refresh. The value string is read only from an
        // ASIFieldValueModel, so any other value object, or null, sends a null parentFieldValue.
        if (asiFieldModel.getDrillDown() != null) {
            String parentFieldName = asiFieldModel.getFieldName();
            String parentFieldValue = null;
            if (valueObject != null && valueObject instanceof ASIFieldValueModel) {
                parentFieldValue = ((ASIFieldValueModel) valueObject).getFieldValue();
            }
            Bundle dataBundle = new Bundle();
            dataBundle.putString("parentFieldName", parentFieldName);
            dataBundle.putString("parentFieldValue", parentFieldValue);
            Message msg = new Message();
            msg.what = 0;
            msg.setData(dataBundle);
            // Sending through the handler defers the child refresh to a later pass of the message
            // loop. When this runs on the view's own thread, the outer delegate below is notified
            // before the children are updated.
            this.handler.sendMessage(msg);
        }
        if (this.delegate != null) {
            this.delegate.didValueChange(asiFieldModel, valueObject);
        }
    }

    /**
     * Bind the Group Title View.
     * 
     * @param subGroupTitle the group title
     */
    private void bindGroupTitleView(String subGroupTitle)
    {
        Context context = this.getContext();
        int layoutId = this.getId();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // isSupportRtl selects start/end rules and relative margins and padding, so the title sits
        // on the leading side and the icon on the trailing side in either text direction.
        layoutParams.addRule(UIUtils.isSupportRtl(context) ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_LEFT, layoutId);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, layoutId);

        if (UIUtils.isSupportRtl(context)) {
            layoutParams.setMarginStart(20);
        }
        else {
            layoutParams.leftMargin = 20;
        }

        TextView titleView = new TextView(context);
        if (UIUtils.isSupportRtl(context)) {
            titleView.setPaddingRelative(10, 0, 70, 0);
        }
        else {
            titleView.setPadding(10, 0, 70, 0);
        }
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(subGroupTitle);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(context.getResources().getColor(R.color.deep_blue_bg));

        if (UIUtils.isSupportRtl(context)) {
            titleView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        RelativeLayout headerView = new RelativeLayout(context);
        headerView.setBackgroundColor(context.getResources().getColor(R.color.light_fluorescent_white));
        headerView.addView(titleView, layoutParams);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(UIUtils.isSupportRtl(context) ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_RIGHT, layoutId);
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, layoutId);

        if (UIUtils.isSupportRtl(context)) {
            imageLayoutParams.setMarginStart(10);
        }
        else {
            imageLayoutParams.leftMargin = 10;
        }

        ImageView deleteImage = new ImageView(context);
        deleteImage.setImageResource(R.drawable.selector_asit_removebutton);
        // The remove icon is added invisible and has no click listener, so it keeps its space in
        // the header but cannot be seen or tapped.
        deleteImage.setVisibility(View.INVISIBLE);
        headerView.addView(deleteImage, imageLayoutParams);

        this.groupTitleLayout.addView(headerView);
    }

    private void refreshChildDrilldownFields(long drilldownId, String parentFieldName, String parentFieldValue, boolean isFirstLevelLoop)
    {
        // Fields are located by a view tag equal to their field name, and any tagged view must be
        // an ASIPickerField or the cast throws. A missing view or model ends the walk at this
        // level.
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
                    // Each child found by its id receives the parent's new value. Its own
                    // resulting value then becomes the parent value for a recursive call with
                    // isFirstLevelLoop false, so a change on A cascades to its child B and then to
                    // B's child C.
                    long childFieldDrilldownId = asiDrillDownChild.getDrillId();
                    String childFieldName = asiDrillDownChild.getId();

                    View childFieldView = this.findViewWithTag(childFieldName);
                    // A child id with no matching view in this group is skipped, while its
                    // siblings are still refreshed.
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
     * Bind the view.
     */
    private void bindView()
    {
        if (this.subGroupFields != null && this.subGroupFields.size() > 0) {
            ASIFieldModel firstAsiField = this.subGroupFields.get(0);
            String subGroupTitle;
            // The display name is preferred; the raw group name is used only when the display name
            // is null or empty.
            if (!TextUtils.isEmpty(firstAsiField.getGroupDisplay())) {
                subGroupTitle = firstAsiField.getGroupDisplay();
            }
            else {
                subGroupTitle = firstAsiField.getGroup();
            }

            this.bindGroupTitleView(subGroupTitle);

            for (int i = 0; i < this.subGroupFields.size(); i++) {
                ASIFieldModel asiFieldModel = this.subGroupFields.get(i);
                ASIFieldValueModel asiFieldValue = null;
                if (this.subGroupValues != null && this.subGroupValues.size() > 0) {
                    // The loop has no break, so if several values share a field name the last one
                    // wins. With a non-empty list and no match, the item receives a null value.
                    for (ASIFieldValueModel asiFieldValueModel : this.subGroupValues) {
                        if (asiFieldModel.getFieldName().equalsIgnoreCase(asiFieldValueModel.getFieldName())) {
                            asiFieldValue = asiFieldValueModel;
                        }
                    }
                }
                else {
                    // When there are no saved values, a new value model copies the field's entity
                    // and group identity, so the item has a complete record to edit.
                    asiFieldValue = new ASIFieldValueModel();
                    asiFieldValue.setEntityType(asiFieldModel.getEntityType());
                    asiFieldValue.setEntityId(asiFieldModel.getEntityId());
                    asiFieldValue.setGroup(asiFieldModel.getGroup());
                    asiFieldValue.setGroupDisplay(asiFieldModel.getGroupDisplay());
                    asiFieldValue.setFieldName(asiFieldModel.getFieldName());
                    String defaultValue;
                    String fieldType = asiFieldModel.getFieldType();
                    // Default values by type: Radio(Y/N) gives "N", CheckBox gives "UNCHECKED",
                    // and any other or null type gives an empty string.
                    if (fieldType != null && fieldType.equalsIgnoreCase("Radio(Y/N)")) {
                        defaultValue = "N";
                    }
                    else if (fieldType != null && fieldType.equalsIgnoreCase("CheckBox")) {
                        defaultValue = "UNCHECKED";
                    }
                    else {
                        defaultValue = "";
                    }
                    asiFieldValue.setFieldValue(defaultValue);
                }

                if (this.isReadOnly) {
                    // This writes into the field model that was passed in, so the read-only mark
                    // stays on that object after binding.
                    asiFieldModel.setIsReadonly("Y");
                }

                // Passing this view as the item's delegate routes the item's changes into
                // didValueChange above.
                ASIFieldItemView asiFieldItemView = new ASIFieldItemView(context, asiFieldModel, asiFieldValue, this, this.isRequired);
                this.groupContentLayout.addView(asiFieldItemView);
            }
        }
        setBackgroundColor(Color.TRANSPARENT);
    }
}

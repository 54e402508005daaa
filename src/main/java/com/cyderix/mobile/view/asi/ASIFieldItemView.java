/*
 * Builds one row of a custom-field form: a label and an edit area, side by side or stacked for a
 * multi-line text area without drill-down, followed by a 1-pixel separator. The field type picks
 * one child field view (picker, edit text, checkbox, date or time), and each child is given this
 * row as its value-change delegate. When a value changes, a required field's row shows or hides an
 * attention icon and, for an empty value, pops a tip toast, then passes the change on to its own
 * delegate. The row also records its computed height, which callers read through getViewHeight.
 */
package com.cyderix.mobile.view.asi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

/**
 * Acts as the delegate of its child field view and in turn reports to the delegate given at
 * construction.
 */
public class ASIFieldItemView extends LinearLayout implements ASIValueChangeDelegate {

    private Context context;
    // if true, the label of a required field is shown in red
    private boolean isRequired;
    // required fields Attention icon
    private ImageView requiredImageView;

    // the view height after init
    private int viewHeight = 0;

    /**
     * Outer listener; when null, changes stop at this row.
     */
    private ASIValueChangeDelegate delegate;

    /**
     * Builds no content: no label, value view or icon is created, and getViewHeight stays 0.
     */
    public ASIFieldItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * construction
     *
     * @param context
     * @param asiFieldModel
     * @param asiValueModel FIELD_VALUE's value
     */
    public ASIFieldItemView(Context context, ASIFieldModel asiFieldModel, Object asiValueModel,
                            ASIValueChangeDelegate delegate, boolean isRequired) {
        super(context);
        this.context = context;
        this.delegate = delegate;
        this.isRequired = isRequired;
        // Builds the whole row at once; isRequired only controls the red label colour, while the
        // icon and the label suffix follow the model's own required flag.
        initViewWithAsiItemValue(asiFieldModel, asiValueModel);
    }

    /**
     * Height in pixels of the field line plus the separator, set at the end of initialization; 0
     * if the model was null or the one-argument constructor was used.
     */
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public void didValueChange(ASIFieldModel asiFieldModel, Object valueObject) {
        // Only the two value model types yield text; null or any other object counts as empty, and
        // a model whose getFieldValue returns null is also treated as empty below.
        String asiValue = "";
        if (valueObject != null) {
            if (valueObject instanceof ASIFieldValueModel) {
                asiValue = ((ASIFieldValueModel) valueObject).getFieldValue();
            } else if (valueObject instanceof ASITFieldValueModel) {
                asiValue = ((ASITFieldValueModel) valueObject).getFieldValue();
            }
        }

        // The icon exists only for fields the model marks required, so optional fields never show
        // the icon or the toast. Example: clearing a required Text field gives asiValue "", which
        // makes the icon visible and shows the tip.
        if (requiredImageView != null) {
            if (asiValue != null && asiValue.length() != 0) {
                requiredImageView.setVisibility(GONE);
            } else {
                requiredImageView.setVisibility(VISIBLE);
                showRequiredTipToast();
            }
        }

        // The change is forwarded whether or not the value is empty.
        if (delegate != null) {
            delegate.didValueChange(asiFieldModel, valueObject);
        }

    }

    /**
     * init FieldTypeView
     *
     * @param asiFieldModel
     * @param asiValueModel FIELD_VALUE's value
     */
    private void initViewWithAsiItemValue(ASIFieldModel asiFieldModel, Object asiValueModel) {
        // With a null model the row stays empty and viewHeight stays 0.
        if (asiFieldModel == null) {
            return;
        }

        // 1.init self
        setId(1000);
        // Padding values are raw pixels; the relative variant puts the 20 on the start side for
        // right-to-left layouts.
        if (UIUtils.isSupportRtl(context)) {
            this.setPaddingRelative(20, 5, 20, 5);
        } else {
            this.setPadding(20, 5, 20, 5);
        }

        setOrientation(LinearLayout.VERTICAL);

        // 2.init label
        // Column ALIAS
        String fieldLabelText = asiFieldModel.getFieldName();
        // An empty alias is ignored and the field name is used; the chosen text later also becomes
        // the icon's tag and the name placed in the tip message.
        if (asiFieldModel.getFieldNameAlias() != null && !asiFieldModel.getFieldNameAlias().isEmpty()) {
            fieldLabelText = asiFieldModel.getFieldNameAlias();
        }
        // [0] ASI field type
        String fieldType = asiFieldModel.getFieldType();
        // A missing type is treated as Text and written back to the model, so later readers of the
        // model see Text too.
        if (fieldType == null) {
            fieldType = "Text";
            asiFieldModel.setFieldType(fieldType);
        }

        // multi-lines TextArea
        boolean isMultiLinesTextView = false;
        if (fieldType != null && fieldType.equalsIgnoreCase("TextArea")) {
            isMultiLinesTextView = true;
        }

        // set Label params
        LinearLayout.LayoutParams labelAreaViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        labelAreaViewParams.gravity = (Gravity.START | Gravity.CENTER_VERTICAL);
        // The label and the edit area both get weight 1 within the field line.
        labelAreaViewParams.weight = 1;

        TextView fieldLabelTextView = new TextView(context);
        if (UIUtils.isSupportRtl(context)) {
            fieldLabelTextView.setPaddingRelative(10, 0, 0, 0);
        } else {
            fieldLabelTextView.setPadding(10, 0, 0, 0);
        }
        fieldLabelTextView.setTextSize(15);
        fieldLabelTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        fieldLabelTextView.setMaxLines(2);
        fieldLabelTextView.setEllipsize(TextUtils.TruncateAt.END);

        // The required suffix is appended to the label text itself, so it also appears in the tip
        // message built from the icon's tag.
        if (asiFieldModel.getIsRequired() != null && asiFieldModel.getIsRequired().equalsIgnoreCase("Y")) {
            fieldLabelText += context.getResources().getString(R.string.asi_required);
        }

        // add label to view
        fieldLabelTextView.setText(fieldLabelText);

        // Red needs both the constructor flag and the model's required flag; either one alone
        // leaves the default colour.
        if (this.isRequired && (asiFieldModel.getIsRequired() != null && asiFieldModel.getIsRequired().equalsIgnoreCase("Y"))) {
            // mark the required field's label in red
            fieldLabelTextView.setTextColor(context.getResources().getColor(R.color.red));
        }

        if (UIUtils.isSupportRtl(context)) {
            fieldLabelTextView.setTextDirection(TEXT_DIRECTION_RTL);
        }

        // 3.init valueView
        // set FieldView params
        LinearLayout.LayoutParams editAreaViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        editAreaViewParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        editAreaViewParams.weight = 1;
        // init edit area view params
        RelativeLayout editAreaView = new RelativeLayout(context);
        // The ids 1000, 1001 and 1002 are fixed, so every row built by this class reuses the same
        // values.
        editAreaView.setId(1001);

        RelativeLayout.LayoutParams fieldValueParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The child value view fills the edit area, anchored at its start edge and centered
        // vertically, with a 20 pixel start margin.
        fieldValueParams.addRule(UIUtils.isSupportRtl(context) ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_LEFT, editAreaView.getId());
        fieldValueParams.addRule(RelativeLayout.CENTER_VERTICAL, editAreaView.getId());
        if (UIUtils.isSupportRtl(context)) {
            fieldValueParams.setMarginStart(20);
        } else {
            fieldValueParams.leftMargin = 20;
        }
        // [1] set edit view params
        boolean hasDrillDown = false;
        boolean isReadOnlyPicker = false;
        // Any drill-down object forces the picker whatever the field type, so a drill-down
        // TextArea becomes a picker and later uses the side-by-side layout.
        if (asiFieldModel.getDrillDown() != null) {
            hasDrillDown = true;
        }

        // case1 : picker view
        if (hasDrillDown || fieldType.equalsIgnoreCase("DropdownList")) {
            // insert picker FieldTypeView to main View
            ASIPickerField pickerViewField = new ASIPickerField(context, asiFieldModel, asiValueModel, this);
            editAreaView.addView(pickerViewField, fieldValueParams);
            // Read-only state is read only from picker, date and time fields; it selects the
            // disabled arrow image below.
            isReadOnlyPicker = pickerViewField.isReadOnly();
        }
        // case2 : edit view
        else if (fieldType.equalsIgnoreCase("Text") || fieldType.equalsIgnoreCase("Number") || fieldType.equalsIgnoreCase("Money") || fieldType.equalsIgnoreCase("TextArea")) {
            // create edit view TextField
            ASIEditField editText = new ASIEditField(context, asiFieldModel, asiValueModel, this);
            // A TextArea narrows the start margin from 20 to 15.
            if (fieldType.equalsIgnoreCase("TextArea")) {
                if (UIUtils.isSupportRtl(context)) {
                    fieldValueParams.setMarginStart(15);
                } else {
                    fieldValueParams.leftMargin = 15;
                }
            }
            editAreaView.addView(editText, fieldValueParams);

        }
        // Case3:check Radio
        else if (fieldType.equalsIgnoreCase("CheckBox") || fieldType.equalsIgnoreCase("Radio(Y/N)")) {
            // Unlike the other cases, this margin goes on the whole edit area within the field
            // line, not on the checkbox view.
            if (UIUtils.isSupportRtl(context)) {
                editAreaViewParams.setMarginStart(10);
            } else {
                editAreaViewParams.leftMargin = 10;
            }

            ASICheckBoxField checkbox = new ASICheckBoxField(context, asiFieldModel, asiValueModel, this);
            editAreaView.addView(checkbox, fieldValueParams);
        }
        // Case 4: date
        else if (fieldType.equalsIgnoreCase("Date")) {
            // insert date FieldTypeView to main View
            ASIDateField dateTextView = new ASIDateField(context, asiFieldModel, asiValueModel, this);
            editAreaView.addView(dateTextView, fieldValueParams);
            // A type matching none of the cases adds no value view, leaving an empty edit area
            // beside the label.
            isReadOnlyPicker = dateTextView.isReadonly();
        }
        // Case 5: time
        else if (fieldType.equalsIgnoreCase("Time")) {
            // insert time FieldTypeView to main View
            ASITimeField timeTextView = new ASITimeField(context, asiFieldModel, asiValueModel, this);
            editAreaView.addView(timeTextView, fieldValueParams);
            isReadOnlyPicker = timeTextView.isReadOnly();
        }

        boolean isRequiredField = (asiFieldModel.getIsRequired() != null && asiFieldModel.getIsRequired().equalsIgnoreCase("Y"));

        // The icon starts hidden and only appears after a value change leaves the value empty.
        if (isRequiredField) {
            requiredImageView = new ImageView(context);
            requiredImageView.setImageResource(R.drawable.icon_attention);
            requiredImageView.setVisibility(GONE);
            requiredImageView.setTag(fieldLabelText);
        }

        // 4.init right dropdown indicate icon's layout params
        if (hasDrillDown || fieldType.equalsIgnoreCase("DropdownList") || fieldType.equalsIgnoreCase("Date") || fieldType.equalsIgnoreCase("Time")) {
            // The arrow sits at the bottom end of the edit area; for these types the attention
            // icon is never attached to the layout, so the tip toast anchors to the row instead.
            ImageView asiFieldRightIndicator = new ImageView(context);
            asiFieldRightIndicator.setScaleType(ImageView.ScaleType.FIT_END);
            if (isReadOnlyPicker) {
                asiFieldRightIndicator.setImageResource(R.drawable.spinner_btn_disabled);
            } else {
                asiFieldRightIndicator.setImageResource(R.drawable.spinner_btn);
            }
            asiFieldRightIndicator.setId(1002);
            RelativeLayout.LayoutParams asiFieldRightIndicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            asiFieldRightIndicatorParams.addRule(UIUtils.isSupportRtl(context) ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_RIGHT, editAreaView.getId());
            asiFieldRightIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, editAreaView.getId());
            editAreaView.addView(asiFieldRightIndicator, asiFieldRightIndicatorParams);

        }
        // required text fields show the (initially hidden) attention icon at the end of the edit area
        else if (isRequiredField && (fieldType.equalsIgnoreCase("Text") || fieldType.equalsIgnoreCase("Number")
                || fieldType.equalsIgnoreCase("Money") || fieldType.equalsIgnoreCase("TextArea"))) {

            // Only required Text, Number, Money and TextArea fields place the attention icon in
            // the layout; a required checkbox field gets an icon that is never attached.
            RelativeLayout.LayoutParams asiFieldRightIndicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            asiFieldRightIndicatorParams.addRule(UIUtils.isSupportRtl(context) ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_RIGHT, editAreaView.getId());
            asiFieldRightIndicatorParams.addRule(RelativeLayout.CENTER_VERTICAL, editAreaView.getId());
            editAreaView.addView(requiredImageView, asiFieldRightIndicatorParams);
        }
        // 5. add components
        // Step[1]
        LinearLayout mainField = new LinearLayout(context);
        LinearLayout.LayoutParams mainFieldParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Step[2]:setup components layout
        if (isMultiLinesTextView && !hasDrillDown) {
            // Stacked layout: a 30dp label over a 90dp edit area, the label text at its bottom and
            // the edit content at the top.
            mainField.setOrientation(LinearLayout.VERTICAL);

            labelAreaViewParams.height = UIUtils.dip2px(context, 30);
            labelAreaViewParams.gravity = Gravity.BOTTOM;

            editAreaViewParams.height = UIUtils.dip2px(context, 90);
            editAreaViewParams.gravity = Gravity.TOP;

            fieldLabelTextView.setGravity(Gravity.BOTTOM);
            editAreaView.setGravity(Gravity.TOP);
        } else {
            mainField.setOrientation(LinearLayout.HORIZONTAL);
            // override height
            labelAreaViewParams.height = UIUtils.dip2px(context, 60);
            // Side-by-side layout: label and edit area share one 60dp-high line.
            editAreaViewParams.height = UIUtils.dip2px(context, 60);
        }

        // Step[3]
        mainField.addView(fieldLabelTextView, labelAreaViewParams);
        mainField.addView(editAreaView, editAreaViewParams);

        // Separation
        View separationsLine = new View(context);
        separationsLine.setBackgroundColor(getContext().getResources().getColor(R.color.low_fluorescent_white));
        ViewGroup.LayoutParams separationsLineParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1);

        // The row holds two children: the field line and the separator.
        this.addView(mainField, mainFieldParams);
        this.addView(separationsLine, separationsLineParams);
        if (isMultiLinesTextView && !hasDrillDown) {
            // The trailing 1 is the separator's height in pixels. Example: stacked, the result is
            // the 30dp and 90dp heights in pixels plus 1; side by side, it is the 60dp height in
            // pixels plus 1, since label and edit area share that height.
            viewHeight = (labelAreaViewParams.height + editAreaViewParams.height + 1);
        } else {
            viewHeight = (editAreaViewParams.height + 1);
        }
        setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Precondition: requiredImageView is non-null and its tag holds the label text. The toast is
     * anchored top-end, offset by the icon's width and placed at the icon's on-screen top, or at
     * this row's on-screen top when the icon is not in the layout.
     */
    private void showRequiredTipToast() {
        int[] vieLocation = new int[2];
        // An icon never added to the layout has no parent, so the row's own screen position is
        // used.
        View anchorView = requiredImageView.getParent() != null ? requiredImageView : this;
        anchorView.getLocationOnScreen(vieLocation);

        // create a linear layout dynamically and add view to it.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.bg_required_tips);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(linearLayoutParams);

        TextView tipTextView = new TextView(context);
        tipTextView.setTextSize(12);
        tipTextView.setTextColor(context.getResources().getColor(R.color.red));
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setMinLines(1);
        tipTextView.setMaxLines(3);
        tipTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (UIUtils.isSupportRtl(context)) {
            tipTextView.setTextDirection(TEXT_DIRECTION_RTL);
        }

        // Each {fieldName} placeholder in the message is replaced with the label text, including
        // any required suffix.
        String messageString = context.getResources().getString(R.string.asi_required_tip_message);
        // replace the fieldName in message.
        String asiName = (String) requiredImageView.getTag();
        messageString = messageString.replace("{fieldName}", asiName);
        tipTextView.setText(messageString);

        linearLayout.addView(tipTextView, linearLayoutParams);

        Toast tip = new Toast(context);
        tip.setView(linearLayout);
        // The x offset is the icon's width, which is 0 for an icon that was never laid out; y is
        // the anchor's on-screen top.
        tip.setGravity(Gravity.END | Gravity.TOP, requiredImageView.getWidth(), vieLocation[1]);
        tip.setDuration(Toast.LENGTH_SHORT);
        tip.show();
    }

}

/*
 * Binds a checkbox view to a custom-field definition and its value model, turning the checked
 * state into stored strings and back. initWithASIItem reads the current value from the value
 * model, which may be either of two model types, or falls back to the field's default. It writes
 * an unchecked value when nothing is stored, sets the check state and read-only state, and then
 * attaches listeners. Every change goes through postValueChanged, which writes lastValidValue into
 * the model, updates its entity status and notifies the delegate. setStatusForDefaultValue and
 * isValueChanged use that same entity status to decide, at setup, whether a default or placeholder
 * value is flagged Modified and saved.
 */
package com.cyderix.mobile.view.asi;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

public class ASICheckBoxField extends CheckBox {
    private ASIFieldModel asiFieldModel;
    /**
     * Holds an ASIFieldValueModel or an ASITFieldValueModel; when it is neither, postValueChanged
     * replaces it with a new ASIFieldValueModel built from the field model.
     */
    private Object fieldValueModel;

    private boolean isReadonly = false;
    /**
     * String form of the current state that postValueChanged writes into the model;
     * CHECKED/UNCHECKED for CheckBox fields and Y/N for others once the box has been toggled.
     */
    private String lastValidValue;

    private ASIValueChangeDelegate delegate;

    // ///////init//////////////////////////

    public ASICheckBoxField(Context context) {
        super(context);
    }

    /**
     * The delegate is assigned before initWithASIItem because initialisation already calls
     * postValueChanged when the stored value is empty, and that call notifies the delegate.
     */
    public ASICheckBoxField(Context context, ASIFieldModel asiFieldModel,
                            Object fieldValueModel, ASIValueChangeDelegate delegate) {
        super(context);
        this.delegate = delegate;
        initWithASIItem(asiFieldModel, fieldValueModel);
    }

    // ///////public//////////////////////////

    public boolean isReadonly() {
        return isReadonly;
    }

    // ///////private/////////////////////////

    private void initWithASIItem(final ASIFieldModel asiFieldModel, Object fieldValueModel) {
        this.asiFieldModel = asiFieldModel;
        this.fieldValueModel = fieldValueModel;

        setFocusableInTouchMode(true);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        setButtonDrawable(R.drawable.selector_checkbox);

        // Without RTL support the padding is applied on the left; otherwise it is applied on the
        // start side, which is the right side in right-to-left layouts.
        if (!UIUtils.isSupportRtl(getContext()))
            setPadding(10, 0, 0, 0);
        else
            setPaddingRelative(10,0,0,0);

        // fetch field value
        String tempFieldValue = null;
        if (fieldValueModel != null) {
            if (fieldValueModel instanceof ASIFieldValueModel) {
                tempFieldValue = ((ASIFieldValueModel) fieldValueModel).getFieldValue();
            } else if (fieldValueModel instanceof ASITFieldValueModel) {
                tempFieldValue = ((ASITFieldValueModel) fieldValueModel).getFieldValue();
            }
        }
        // The value model takes priority; the field's default from getValue is used only when the
        // model is missing, of another type, or holds null.
        if (tempFieldValue == null) {
            tempFieldValue = asiFieldModel.getValue();
        }

        String ifCurrentValueEmpty = tempFieldValue;
        boolean fieldValueIsEmpty;
        // The literal text "null" counts as empty, the same as a null or zero-length string.
        if (ifCurrentValueEmpty == null || ifCurrentValueEmpty.length() == 0 || ifCurrentValueEmpty.equals("null"))
            fieldValueIsEmpty = true;
        else
            fieldValueIsEmpty = false;

        // empty value: store the unchecked value for the field type
        if(fieldValueIsEmpty) {
            if (this.asiFieldModel.getFieldType().equals("CheckBox")) {
                tempFieldValue = "UNCHECKED";
            } else {
                // radio field
                tempFieldValue = "N";
            }

            if (fieldValueModel instanceof ASIFieldValueModel) {
                ((ASIFieldValueModel) fieldValueModel).setFieldValue(tempFieldValue);
            }
            else if (fieldValueModel instanceof ASITFieldValueModel) {
                ((ASITFieldValueModel) fieldValueModel).setFieldValue(tempFieldValue);
            }

            lastValidValue = tempFieldValue;
            // This runs before the listeners are attached, so it is the only delegate notification
            // during setup; with no value model it also creates one.
            postValueChanged();
        }

        // Next, the check state is derived: Y and CHECKED must match exactly and Yes matches in
        // any case, so yes or YES check the box while y or checked leave it unchecked; setChecked
        // runs before the change listener exists, so it posts nothing.
        lastValidValue = tempFieldValue;

        // set checked
        if (tempFieldValue != null
                && ("Y"
                .equals(tempFieldValue) || "CHECKED"
                .equals(tempFieldValue) || "Yes"
                .equalsIgnoreCase(tempFieldValue)))
            setChecked(true);
        else
            setChecked(false);

        // fetch is read only
        String tempIsReadonly = asiFieldModel.getIsReadonly();
        // Only an exact Y makes the field read-only; y or Yes do not.
        isReadonly = (tempIsReadonly != null && "Y"
                .equals(tempIsReadonly)) ? true : false;

        setEnabled(!isReadonly);

        // On ACTION_DOWN the box is toggled here and the event is passed on by returning false;
        // all other actions are consumed by returning true, so the CheckBox's own click toggle on
        // release never runs and each press toggles once.
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        requestFocus();
                        toggle();
                        return false;
                }

                return true;
            }
        });

        // Each later toggle, from touch or code, rewrites lastValidValue in the same format used
        // for empty values and posts it.
        this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                boolean checked = isChecked();
                String fieldValue;
                if (ASICheckBoxField.this.asiFieldModel.getFieldType().equals(
                        "CheckBox")) {
                    if (checked)
                        fieldValue = "CHECKED";
                    else
                        fieldValue = "UNCHECKED";
                } else {
                    if (checked)
                        fieldValue = "Y";
                    else
                        fieldValue = "N";
                }

                ASICheckBoxField.this.lastValidValue = fieldValue;
                postValueChanged();
            }
        });

        // judge should set status
        boolean isDefaultValueUsed = false;
        // The value counts as the default when it equals the field's getValue, and this includes a
        // value that came from the fallback above.
        if (asiFieldModel.getValue() != null && (asiFieldModel.getValue()).equals(tempFieldValue))
            isDefaultValueUsed = true;

        // Empty fields always get the default-status handling; filled fields get it only when they
        // hold the default and the model is not already Modified.
        if (fieldValueIsEmpty || (isDefaultValueUsed && !isValueChanged())) {
            setStatusForDefaultValue();
        }

        // Tags the view with the field name so it can be looked up by that name.
        setTag(asiFieldModel.getFieldName());
    }

    /**
     * Copies lastValidValue into the model and passes both models to the delegate; an
     * ASIFieldValueModel is always set to Modified, while an ASITFieldValueModel keeps NewCreated
     * and is set to Modified in every other case.
     */
    private void postValueChanged()
    {
        // without a value model, a new ASIFieldValueModel is created from the field model
        if (fieldValueModel instanceof ASIFieldValueModel) {
            ((ASIFieldValueModel) fieldValueModel).setFieldValue(lastValidValue);
            ((ASIFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
        } else if (fieldValueModel instanceof ASITFieldValueModel) {
            ((ASITFieldValueModel) fieldValueModel).setFieldValue(lastValidValue);
            AMEntityStatus tFieldStatus = ((ASITFieldValueModel) fieldValueModel).getEntityStatus();
            if (tFieldStatus == null || tFieldStatus != AMEntityStatus.NewCreated){
                ((ASITFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
            }
        } else {
            // From here on fieldValueModel holds this new object, so later changes take the first
            // branch; name, entity id, status, type and group data are copied from the field
            // model.
            fieldValueModel = new ASIFieldValueModel();
            ((ASIFieldValueModel)fieldValueModel).setFieldValue(lastValidValue);
            ((ASIFieldValueModel)fieldValueModel).setFieldName(asiFieldModel.getFieldName());
            ((ASIFieldValueModel)fieldValueModel).setEntityId(asiFieldModel.getEntityId());
            ((ASIFieldValueModel)fieldValueModel).setEntityStatus(asiFieldModel.getEntityStatus());
            ((ASIFieldValueModel)fieldValueModel).setEntityType(asiFieldModel.getEntityType());
            ((ASIFieldValueModel)fieldValueModel).setGroup(asiFieldModel.getGroup());
            ((ASIFieldValueModel)fieldValueModel).setGroupDisplay(asiFieldModel
                    .getGroupDisplay());
        }

        if (delegate != null) {
            delegate.didValueChange(asiFieldModel, fieldValueModel);
        }
    }

    /**
     * Marks the model Modified and saves it at once only when getMId() is non-null and a delegate
     * is attached; when the model is neither type, nothing happens.
     */
    private void setStatusForDefaultValue() {
        if (fieldValueModel instanceof ASIFieldValueModel) {
            boolean needSave = ((ASIFieldValueModel) fieldValueModel).getMId() != null ? true : false;
            ((ASIFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
            if (needSave && delegate != null)
                ((ASIFieldValueModel) fieldValueModel).save();
        } else if (fieldValueModel instanceof ASITFieldValueModel) {
            boolean needSave = ((ASITFieldValueModel) fieldValueModel).getMId() != null ? true: false;
            ((ASITFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
            if (needSave && delegate != null)
                ((ASITFieldValueModel) fieldValueModel).save();
        }
    }

    /**
     * Returns true only when the model is one of the two types and its status is Modified; null or
     * other objects give false.
     */
    private boolean isValueChanged()
	{
    	AMEntityStatus wrappedStatus = null;
        if (fieldValueModel instanceof ASIFieldValueModel) {
            wrappedStatus = ((ASIFieldValueModel) fieldValueModel).getEntityStatus();
        } else if (fieldValueModel instanceof ASITFieldValueModel) {
            wrappedStatus = ((ASITFieldValueModel) fieldValueModel).getEntityStatus();
        }

        return (wrappedStatus != null && wrappedStatus == AMEntityStatus.Modified);
	}
}

/*
 * Binds an editable text view to a custom-field definition and its value model. initWithASIItem
 * reads the value from the model, which may be an ASIFieldValueModel or an ASITFieldValueModel, or
 * falls back to the field's default. It then sets the length limit, keyboard type, line mode,
 * hint, color and read-only state from the field definition. Edits are committed when focus leaves
 * the field: postValueChanged writes lastValidValue into the model, updates its entity status and
 * notifies the delegate. setStatusForDefaultValue and isValueChanged use the model's entity status
 * so that a default value is flagged Modified at setup.
 */
package com.cyderix.mobile.view.asi;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

public class ASIEditField extends EditText {

    private ASIFieldModel asiFieldModel;
    private Object fieldValueModel;

    private boolean isReadonly = false;

    /**
     * Last committed text; after setup it is never null, because null and "null" are both turned
     * into "".
     */
    private String lastValidValue;

    private ASIValueChangeDelegate delegate;

    // /////////////////init////////////////////

    public ASIEditField(Context context) {
        super(context);
    }

    public ASIEditField(Context context, ASIFieldModel asiFieldModel,
                        Object fieldValueModel, ASIValueChangeDelegate delegate) {
        super(context);
        this.delegate = delegate;
        initWithASIItem(asiFieldModel, fieldValueModel);
    }

    // ////////////////public////////////////////

    public boolean isReadOnly() {
        return isReadonly;
    }

    // ////////////////private////////////////////

    private void initWithASIItem(ASIFieldModel asiFieldModel,
                                 Object fieldValueModel) {

        this.asiFieldModel = asiFieldModel;
        this.fieldValueModel = fieldValueModel;

        String tempMaxLength=asiFieldModel.getMaxLength();
        // A LengthFilter is added only for a positive max length, so "50" caps input at 50
        // characters while "" or "0" adds no limit; setFilters replaces any earlier filters, and
        // parseInt throws on non-numeric text.
        if ((asiFieldModel!=null)&(tempMaxLength!=null)&&tempMaxLength.length()>0&&Integer.parseInt(tempMaxLength)>0) {
            setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(tempMaxLength)) });
        }

        this.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        this.setBackgroundColor(Color.TRANSPARENT);

        setTextSize(15);
        setEllipsize(TextUtils.TruncateAt.END);

        final String requiredString = asiFieldModel.getIsRequired();
        boolean isRequired = (requiredString != null && "Y"
                .equals(requiredString)) ? true : false;
        // Only an exact Y makes the field required, and the required hint applies then.
        if (isRequired)
            setHint(R.string.field_required);

        // fetch field value
        String tempFieldValue = null;
        if (fieldValueModel != null) {
            if (fieldValueModel instanceof ASIFieldValueModel) {
                tempFieldValue = ((ASIFieldValueModel) fieldValueModel).getFieldValue();
            } else if (fieldValueModel instanceof ASITFieldValueModel) {
                tempFieldValue = ((ASITFieldValueModel) fieldValueModel).getFieldValue();
            }
        }
        if (tempFieldValue == null) {
            tempFieldValue = asiFieldModel.getValue();
        }
        // The literal text "null" is shown as an empty field rather than as the word.
        if (tempFieldValue == null || tempFieldValue.equals("null")) {
            tempFieldValue = "";
        }
        lastValidValue = tempFieldValue;
        this.setText(tempFieldValue);

        if (UIUtils.isSupportRtl(this.getContext())) {
            this.setTextDirection(TEXT_DIRECTION_RTL);
        }

        String typeString = asiFieldModel.getFieldType();
        // Number and Money fields get a numeric keyboard that accepts a decimal point; other types
        // keep the default input type.
        if (typeString.equals("Number") || typeString.equals("Money"))
            setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

        String fieldType = asiFieldModel.getFieldType();
        // TextArea fields wrap over at most two lines anchored at the top; the text-area hint
        // replaces the hint only on optional fields, so required text areas keep field_required.
        if (fieldType.equals("TextArea")) {
            setSingleLine(false);
            setMaxLines(2);
            setGravity(Gravity.TOP);
            if (!isRequired)
                setHint(getContext().getResources().getString(R.string.asiaist_edittext_hint));
        } else
            setSingleLine(true);

        // fetch is read only
        final String tempIsReadonly = asiFieldModel.getIsReadonly();
        // Only an exact Y makes the field read-only.
        isReadonly = (tempIsReadonly != null && "Y"
                .equals(tempIsReadonly)) ? true : false;

        int textColor;
        // Read-only text uses water_mark and editable text uses deep_gray, whether or not the
        // field has a value.
        if (isReadonly) {
            textColor = R.color.water_mark;
            setEnabled(false);
        } else {
            textColor = R.color.deep_gray;
            setEnabled(true);
        }

        setTextColor(getResources().getColor(textColor));

        setEnabled(!isReadonly);

        // Typing alone never updates the model; the text is committed only when focus leaves the
        // field and it differs from lastValidValue.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocus) {

                if (!isFocus) {
                    String newValue = ASIEditField.this.getText().toString();
                    if (!lastValidValue.equals(newValue)) {

                        lastValidValue = newValue;
                        postValueChanged();
                    }

                }
            }
        });

        // The value counts as the default when it equals the field's getValue, and this includes a
        // value taken from that fallback.
        boolean isDefaultValueUsed = false;
        if (asiFieldModel.getValue() != null
                && asiFieldModel.getValue().equals(tempFieldValue))
            isDefaultValueUsed = true;

        // A default value is flagged unless the model is already Modified.
        if (isDefaultValueUsed && !isValueChanged()) {
            setStatusForDefaultValue();
        }
        setTag(asiFieldModel.getFieldName());
    }

    /**
     * Copies lastValidValue into the model and passes both models to the delegate; an
     * ASITFieldValueModel keeps NewCreated and is set to Modified otherwise, while an
     * ASIFieldValueModel is always set to Modified.
     */
    private void postValueChanged()
    {
        if (fieldValueModel instanceof ASIFieldValueModel) {
            ((ASIFieldValueModel) fieldValueModel).setFieldValue(lastValidValue);
            ((ASIFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
        } else if (fieldValueModel instanceof ASITFieldValueModel) {
            ((ASITFieldValueModel) fieldValueModel).setFieldValue(lastValidValue);
            AMEntityStatus tFieldStatus = ((ASITFieldValueModel) fieldValueModel).getEntityStatus();
            if (tFieldStatus == null || tFieldStatus != AMEntityStatus.NewCreated){
                ((ASITFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
            }
        }

        if (delegate != null) {
            delegate.didValueChange(asiFieldModel, fieldValueModel);
        }
    }

    /**
     * Marks the model Modified and saves it at once only when getMId() is non-null and a delegate
     * is attached; when the model is neither type, nothing happens.
     */
    private void setStatusForDefaultValue()
    {
        if (fieldValueModel instanceof ASIFieldValueModel) {
            boolean needSave = ((ASIFieldValueModel) fieldValueModel).getMId() != null ? true : false;
            ((ASIFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
            if (needSave && delegate != null)
                ((ASIFieldValueModel) fieldValueModel).save();
        } else if (fieldValueModel instanceof ASITFieldValueModel) {
            boolean needSave = ((ASITFieldValueModel) fieldValueModel).getMId() != null ? true : false;
            ((ASITFieldValueModel) fieldValueModel).setEntityStatus(AMEntityStatus.Modified);
            if (needSave && delegate != null)
                ((ASITFieldValueModel) fieldValueModel).save();
        }
    }

    /**
     * Returns true only when the model is one of the two types and its status is Modified; null
     * gives false.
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

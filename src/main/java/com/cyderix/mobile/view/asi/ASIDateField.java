/*
 * Shows a custom-field date as locale-formatted text and lets the user pick a new date from a
 * DatePickerDialog. initWithASIItem takes the stored string from the value model or from the
 * field's default, shows either the formatted date or a select hint, and sets the color and
 * read-only state. A press opens showDateDialog. Its callback stores the new date string in
 * lastValidValue, refreshes the text and calls postValueChanged, which writes the string into the
 * model and notifies the delegate. setStatusForDefaultValue and isValueChanged use the model's
 * entity status to flag a default value as Modified at setup.
 */
package com.cyderix.mobile.view.asi;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

import java.util.Calendar;
import java.util.Locale;

public class ASIDateField extends TextView {

    private Context context;

    private ASIFieldModel asiFieldModel;
    private Object fieldValueModel;
    private boolean isReadonly = false;

    protected DatePicker datePicker;
    /**
     * The stored date string; it is an empty string when neither the model nor the default has
     * one, and the touch listener passes it to the date dialog.
     */
    private String lastValidValue;

    private ASIValueChangeDelegate delegate;

    // //////////////init/////////////////////

    public ASIDateField(Context context) {
        super(context);
        this.context = context;
    }

    public ASIDateField(Context context, ASIFieldModel asiFieldModel,
            Object fieldValueModel, ASIValueChangeDelegate delegate) {
        // must follow this order
        super(context);
        // Assigned before initWithASIItem because initialisation reads this.context for padding,
        // hint strings and RTL checks.
        this.context = context;
        this.delegate = delegate;

        initWithASIItem(asiFieldModel, fieldValueModel);
    }

    // //////////////public/////////////////////

    public boolean isReadonly() {
        return isReadonly;
    }

    // //////////////private/////////////////////

    private void initWithASIItem(ASIFieldModel asiFieldModel,
            Object fieldValueModel) {

        this.asiFieldModel = asiFieldModel;
        this.fieldValueModel = fieldValueModel;

        this.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        this.setBackgroundColor(Color.TRANSPARENT);
        if (!UIUtils.isSupportRtl(this.context))
            this.setPadding(20, 0, 30, 0);
        else
            this.setPaddingRelative(20,0,30,0);


        setFocusableInTouchMode(true);
        setTextSize(15);
        setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
        final String requiredString = asiFieldModel.getIsRequired();
        // Only an exact Y makes the field required.
        final boolean isRequired = (requiredString != null && "Y"
                .equals(requiredString)) ? true : false;
        if (isRequired)
            setHint(R.string.field_required);

        // fetch field value
        String tempFieldValue = null;
        if (fieldValueModel != null) {
            if (fieldValueModel instanceof ASIFieldValueModel) {
                tempFieldValue = ((ASIFieldValueModel) fieldValueModel)
                        .getFieldValue();
            } else if (fieldValueModel instanceof ASITFieldValueModel) {
                tempFieldValue = ((ASITFieldValueModel) fieldValueModel)
                        .getFieldValue();
            }
        }
        // When the model is missing, of another type, or holds null, the field's default from
        // getValue is used.
        if (tempFieldValue == null)
            tempFieldValue = asiFieldModel.getValue();

        // Turning null into "" keeps lastValidValue non-null; an empty string then fails the
        // length test below and shows the select hint.
        if (tempFieldValue == null) {
            tempFieldValue = "";
        }
        lastValidValue = tempFieldValue;

        // empty value shows the select hint
        boolean fieldValueIsNull = true;
        String mText = getEmptyValueHint();

        // A value of eight or more characters that is not one of the select strings is parsed by
        // DateUtil and shown in locale form; shorter values, such as "", leave the hint as the
        // displayed text and count as empty.
        if (tempFieldValue != null && tempFieldValue.length() > 7
                && !tempFieldValue.equals(context.getString(R.string.field_select))
                && !tempFieldValue.equals(context.getString(R.string.field_select_required))) {
            fieldValueIsNull = false;
            mText = DateUtil.toDateLocaleString(DateUtil.toDate(tempFieldValue));
        }

        // The hint goes in as real text rather than through setHint, so the view is never blank.
        this.setText(mText);

        if (UIUtils.isSupportRtl(this.context))
            this.setTextDirection(TEXT_DIRECTION_RTL);


        final String tempIsReadonly = asiFieldModel.getIsReadonly();
        isReadonly = (tempIsReadonly != null && "Y"
                .equals(tempIsReadonly)) ? true : false;

        // Read-only fields and fields showing the hint both use water_mark; only an editable field
        // that holds a date uses deep_gray.
        int textColor;
        if (isReadonly) {
            textColor = R.color.water_mark;
        } else {
            if (fieldValueIsNull)
                textColor = R.color.water_mark;
            else
                textColor = R.color.deep_gray;
        }

        setTextColor(getResources().getColor(textColor));

        setEnabled(!isReadonly);

        // A press opens the dialog seeded with lastValidValue; the other actions are consumed by
        // returning true, so the TextView's default click handling does not run.
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ASIDateField.this.showDateDialog(lastValidValue);
                    return false;
                }

                return true;
            }
        });

        // Same default-value check as the other field views, but here an empty value alone does
        // not trigger the status update.
        boolean isDefaultValueUsed = false;
        if (asiFieldModel.getValue() != null
                && (asiFieldModel.getValue()).equals(tempFieldValue))
            isDefaultValueUsed = true;

        if (isDefaultValueUsed && !isValueChanged()) {
            setStatusForDefaultValue();
        }

        // Turns off focusability, including the touch-mode focus enabled above, so a tap only
        // opens the dialog.
        setFocusable(false);

        setTag(asiFieldModel.getFieldName());
    }

    /**
     * Opens a DatePickerDialog at the date in fieldValue, or at today's date when fieldValue does
     * not look like a date.
     */
    private void showDateDialog(String fieldValue) {

        // A value is treated as a date only when it has at least eight characters and contains a
        // slash.
        boolean validDate = (fieldValue != null && fieldValue.length() > 7
                && !fieldValue.equals(R.string.field_select)
                && !fieldValue.equals(R.string.field_select_required) && fieldValue
                .contains("/"));

		int yearInt, monthInt, dayInt;
		if (validDate) {
			// Parts are read as month/day/year; the month minus one gives Calendar's zero-based
			// month, so a first part of 03 and a second of 15 give monthInt 2 and dayInt 15.
			// Non-numeric parts make Integer.valueOf throw NumberFormatException.
			String temp[] = fieldValue.split("/");
			monthInt = Integer.valueOf(temp[0]) - 1;
			dayInt = Integer.valueOf(temp[1]);
			yearInt = Integer.valueOf(temp[2]);
		}else{
			// no valid date: default to today
			Calendar c = Calendar.getInstance(Locale.US);
			yearInt = c.get(Calendar.YEAR);
			monthInt = c.get(Calendar.MONTH);
			dayInt = c.get(Calendar.DAY_OF_MONTH);
		}

        DatePickerDialog builder = new DatePickerDialog(this.context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
						// The picker's month is zero-based, so one is added before
						// DateUtil.setDate, and toDateString turns the result into the stored
						// string form.
						String newValue = DateUtil.toDateString(DateUtil.setDate(
								year, monthOfYear + 1, dayOfMonth));

                        // Picking the same date again leaves the model alone and sends no
                        // notification.
                        if (lastValidValue == null
                                || !lastValidValue.equals(newValue)) {
                            lastValidValue = newValue;

                            String mText = null;
                            mText = DateUtil.toDateLocaleString(DateUtil.toDate(newValue));
                            ASIDateField.this.setText(mText);

                            // Right-to-left text direction is applied again after setText, as
                            // during setup.
                            if (UIUtils.isSupportRtl(ASIDateField.this.context))
                                ASIDateField.this.setTextDirection(TEXT_DIRECTION_RTL);

                            postValueChanged();
                        }

                    }
                }, yearInt, monthInt, dayInt);
        builder.show();

    }

    /**
     * Writes lastValidValue into the model and notifies the delegate; ASITFieldValueModel keeps
     * NewCreated. When the model is neither type, only the delegate is told.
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
     * Returns the required-select string when getIsRequired is exactly Y, and the plain select
     * string otherwise.
     */
    private String getEmptyValueHint() {
        final String requiredString = asiFieldModel.getIsRequired();
        return (requiredString != null && "Y"
                .equals(requiredString)) ? context.getString(R.string.field_select_required)
                : context.getString(R.string.field_select);
    }

    /**
     * Marks the model Modified and saves it at once only when getMId() is non-null and a delegate
     * is attached.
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
     * Returns true only when the model is one of the two types and its status is Modified.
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

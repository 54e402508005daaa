/*
 * Shows one time value as tappable text and edits it through a 24-hour TimePickerDialog. The
 * constructor that takes models resolves the starting value from the value model, then the column
 * default, then an empty string, and shows a select prompt when the value is empty. Touching the
 * field opens the picker at the last value. A newly picked time is written back to the given value
 * model, its status is updated and the delegate is told. A field shown with its column default
 * whose model is not already Modified is marked Modified while being built.
 */
package com.cyderix.mobile.view.asi;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

import java.util.Calendar;
import java.util.Locale;

public class ASITimeField extends TextView
{

    private boolean isReadonly = false;
    private Context context;
    private ASIValueChangeDelegate delegate;
    private ASIFieldModel asiFieldModel;
    /**
     * Either an ASIFieldValueModel or an ASITFieldValueModel. Any other type is displayed but
     * never written to, and with null only the column default is shown.
     */
    private Object fieldValueModel;
    /**
     * The last value shown or picked, in H:mm form once picked. It seeds the picker and suppresses
     * callbacks when the same time is picked again.
     */
    private String lastValidValue;

    protected DatePicker timePicker;

    /**
     * Leaves the field unbound: no models, text or touch handling are set by this constructor.
     */
    public ASITimeField(Context context) {
        super(context);
        this.context = context;
    }

    public ASITimeField(Context context, ASIFieldModel asiFieldModel,
                        Object fieldValueModel,
                        ASIValueChangeDelegate delegate) {

        super(context);
        this.context = context;
        this.delegate = delegate;
        initWithASIItem(asiFieldModel, fieldValueModel);
    }

    public boolean isReadOnly() {
        return isReadonly;
    }

    /**
     * Init current field
     *
     * @param asiFieldModel    asi item
     * @param fieldValueModel asi value
     */
    private void initWithASIItem(ASIFieldModel asiFieldModel,
                                 Object fieldValueModel)
    {
        this.asiFieldModel = asiFieldModel;
        this.fieldValueModel = fieldValueModel;

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        if (!UIUtils.isSupportRtl(context)) {
            setPadding(20, 0, 0, 0);
        } else {
            setPaddingRelative(20, 0, 0, 0);
        }
        setFocusableInTouchMode(true);

        setTextSize(15);
        setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // A required field shows the required hint and, when empty, the field_select_required
        // prompt instead of field_select.
        String isRequiredStr = asiFieldModel.getIsRequired();
        boolean isRequired = isRequiredStr != null && isRequiredStr.equals("Y");
        if (isRequired) {
            setHint(R.string.field_required);
        }
        String fieldValue = null;
        if (fieldValueModel != null) {
            if (fieldValueModel instanceof ASIFieldValueModel) {
                fieldValue = ((ASIFieldValueModel) fieldValueModel).getFieldValue();
            } else if (fieldValueModel instanceof ASITFieldValueModel) {
                fieldValue = ((ASITFieldValueModel) fieldValueModel).getFieldValue();
            }
        }
        if (fieldValue == null) {
            fieldValue = asiFieldModel.getValue();
        }
        if (fieldValue == null) {
            fieldValue = "";
        }

        lastValidValue = fieldValue;

        boolean isValueEmpty = false;
        // Empty values, and values equal to either select prompt, count as empty, so the prompt is
        // displayed and drawn in the water_mark colour.
        String valueDisplay = getEmptyValueHint();
        if (fieldValue != null && fieldValue.length() > 0 &&
                !fieldValue.equals(context.getString(R.string.field_select)) &&
                !fieldValue.equals(context.getString(R.string.field_select_required))) {
            valueDisplay = fieldValue;
        } else {
            isValueEmpty = true;
        }
        setText(valueDisplay);
        if (UIUtils.isSupportRtl(context)) {
            setTextDirection(TEXT_DIRECTION_RTL);
        }

        // Read-only comes only from the column's isReadonly flag being exactly Y. The field is
        // then disabled and drawn in water_mark whether or not it has a value.
        String isReadonlyStr = asiFieldModel.getIsReadonly();
        this.isReadonly = isReadonlyStr != null && isReadonlyStr.equals("Y");

        int valueColor;
        if (isReadonly)
        {
            valueColor = (R.color.water_mark);
        }
        else
        {
            if (isValueEmpty)
            {
                valueColor = (R.color.water_mark);
            }
            else
            {
                valueColor = (R.color.deep_gray);
            }
        }
        setTextColor(getResources().getColor(valueColor));
        setEnabled(!isReadonly);

        // ACTION_DOWN opens the picker and returns false; every other action returns true. Android
        // skips a view's touch listener while the view is disabled, so read-only fields never open
        // the picker.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean isConsume = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isConsume = false;
                    showTimeDialog(lastValidValue);
                }
                return isConsume;
            }
        });

        // True when the shown value equals the column default, for example a default of 8:00 with
        // no stored value. If the model is not already Modified, setStatusForDefaultValue marks it
        // so the default is kept.
        boolean isDataChanged = (asiFieldModel.getValue() != null && asiFieldModel.getValue().equals(fieldValue));
        if (isDataChanged && !isValueChanged()) {
            setStatusForDefaultValue();
        }
        setFocusable(false);
        setTag(asiFieldModel.getFieldName());
    }

    /**
     * Opens the picker in 24-hour mode at the time parsed from timeValue, or at the current time.
     */
    private void showTimeDialog(String timeValue)
    {
        int hour = 0;
        int minute = 0;
        // Needs more than three characters and a colon, e.g. "9:05" opens at 9 and 5. Anything
        // shorter opens at the current time. Non-numeric parts also open at the current time.
        boolean isValidTime = timeValue != null && timeValue.length() > 3 &&
                !timeValue.equals(context.getString(R.string.field_select)) &&
                !timeValue.equals(context.getString(R.string.field_select_required)) &&
                timeValue.contains(":");
        if (isValidTime)
        {
            // Only the first two parts are read, so 12:30:00 opens at 12 and 30.
            String[] parts = timeValue.split(":");
            try {
                hour = Integer.valueOf(parts[0]);
                minute = Integer.valueOf(parts[1]);
            } catch (NumberFormatException e) {
                isValidTime = false;
            }
        }
        if (!isValidTime)
        {
            // HOUR_OF_DAY runs 0 to 23, matching the 24-hour picker.
            Calendar c = Calendar.getInstance(Locale.US);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        // Minutes are zero-padded but hours are not: 9 and 5 give 9:05, and 14 and
                        // 30 give 14:30. Picking the same time as before changes nothing and sends
                        // no callback.
                        String newTimeValue = hourOfDay + ":" + (minute < 10 ? "0" + minute : minute);
                        if (lastValidValue == null || !lastValidValue.equals(newTimeValue))
                        {
                            lastValidValue = newTimeValue;
                            setText(newTimeValue);
                            if (UIUtils.isSupportRtl(context)) {
                                setTextDirection(TEXT_DIRECTION_RTL);
                            }
                            postValueChanged();
                        }
                    }
                }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Writes lastValidValue into the value model. An ASI value always becomes Modified. An ASIT
     * value that is NewCreated keeps that status, so a cell of a newly added row stays new;
     * otherwise it becomes Modified. The delegate is told even when the model is of neither type.
     */
    private void postValueChanged()
    {
        if (fieldValueModel instanceof ASIFieldValueModel)
        {
            ASIFieldValueModel asiFieldValueModel = (ASIFieldValueModel) fieldValueModel;
            asiFieldValueModel.setFieldValue(lastValidValue);
            asiFieldValueModel.setEntityStatus(AMEntityStatus.Modified);

        }
        else if (fieldValueModel instanceof ASITFieldValueModel)
        {
            ASITFieldValueModel asitFieldValueModel = (ASITFieldValueModel) fieldValueModel;
            asitFieldValueModel.setFieldValue(lastValidValue);
            AMEntityStatus asitFieldStatus = asitFieldValueModel.getEntityStatus();
            if (asitFieldStatus == null || asitFieldStatus != AMEntityStatus.NewCreated)
            {
                asitFieldValueModel.setEntityStatus(AMEntityStatus.Modified);
            }
        }
        if (delegate != null)
        {
            delegate.didValueChange(this.asiFieldModel, this.fieldValueModel);
        }
    }

    /**
     * Returns the prompt shown in place of an empty value, using the required variant when the
     * column's isRequired is Y.
     */
    private String getEmptyValueHint() {
        String valueDisplay;
        String isRequired = asiFieldModel.getIsRequired();
        if (isRequired != null && isRequired.equals("Y"))
        {
            valueDisplay = context.getString(R.string.field_select_required);
        }
        else
        {
            valueDisplay = context.getString(R.string.field_select);
        }
        return valueDisplay;
    }

    /**
     * Marks the value model Modified, and saves it only if it already has an mId and a delegate
     * exists. A value that has not yet been stored is only marked.
     */
    private void setStatusForDefaultValue()
    {
        boolean isSavedInDB;
        if (fieldValueModel instanceof ASIFieldValueModel)
        {
            ASIFieldValueModel asiFieldValueModel = (ASIFieldValueModel) fieldValueModel;
            isSavedInDB = asiFieldValueModel.getMId() != null;
            asiFieldValueModel.setEntityStatus(AMEntityStatus.Modified);
            boolean shouldSaveToDB = isSavedInDB && delegate != null;
            if (shouldSaveToDB)
            {
                asiFieldValueModel.save();
            }
        }
        else if (fieldValueModel instanceof ASITFieldValueModel)
        {
            ASITFieldValueModel asitFieldValueModel = (ASITFieldValueModel) fieldValueModel;
            isSavedInDB = asitFieldValueModel.getMId() != null;
            asitFieldValueModel.setEntityStatus(AMEntityStatus.Modified);
            boolean shouldSaveToDB = isSavedInDB && delegate != null;
            if (shouldSaveToDB)
            {
                asitFieldValueModel.save();
            }
        }
    }

    /**
     * True only when the value model's status is Modified. Any other status, or a model that is
     * null or of another type, gives false.
     */
    private boolean isValueChanged()
    {
        boolean isChanged;
        AMEntityStatus valueStatus = null;
        if (fieldValueModel instanceof ASIFieldValueModel)
        {
            ASIFieldValueModel asiFieldValueModel = (ASIFieldValueModel) this.fieldValueModel;
            valueStatus = asiFieldValueModel.getEntityStatus();
        }
        else if (fieldValueModel instanceof ASITFieldValueModel)
        {
            ASITFieldValueModel asitFieldValueModel = (ASITFieldValueModel) this.fieldValueModel;
            valueStatus = asitFieldValueModel.getEntityStatus();
        }
        isChanged = valueStatus != null && valueStatus == AMEntityStatus.Modified;
        return isChanged;
    }
}

/*
 * Shows a start time and an end time as two TimePickers held in one ViewSwitcher, with two buttons
 * that flip between them. setInspection fills both pickers from "hour:minute" strings, and the
 * getters read them back the same way. The pickers exist only after the constructor runs, so every
 * other method relies on it having completed.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.uibase.R;

public class AMTimePicker extends RelativeLayout {

    private ViewSwitcher viewSwitcher;
    private TimePicker timePicker1;
    private TimePicker timePicker2;

    public AMTimePicker(Context context) {

        this(context, null);
    }

    public AMTimePicker(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AMTimePicker(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // Inflating through a ContextThemeWrapper gives every inflated view the device-default
        // light theme, whatever the host context's theme is.
        LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.start_end_timepicker, this, true);

        // Each picker layout is inflated with no parent, so it stays detached until it is added to
        // the switcher at the end of the constructor.
        LinearLayout timePickerView1 = (LinearLayout) inflater.inflate(R.layout.timepicker, null);

        LinearLayout timePickerView2 = (LinearLayout) inflater.inflate(R.layout.timepicker, null);

        viewSwitcher = (ViewSwitcher) findViewById(R.id.DateTimePickerVS);
        timePicker1 = (TimePicker) timePickerView1.findViewById(R.id.TimePicker);
        timePicker2 = (TimePicker) timePickerView2.findViewById(R.id.TimePicker);

        // Blocking descendant focus keeps the pickers' inner fields from taking focus.
        timePicker1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        timePicker2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        Button startTimeBtn = (Button) findViewById(R.id.SwitchToStartTime);

        startTimeBtn.setOnClickListener(new OnClickListener() {

            public void onClick(final View v) {

                // Each button disables itself and enables the other, so only the button for the
                // hidden picker can be pressed.
                v.setEnabled(false);
                AMTimePicker.this.findViewById(R.id.SwitchToEndTime).setEnabled(true);
                // With two children, showPrevious wraps around, so both buttons toggle between the
                // same two pickers.
                viewSwitcher.showPrevious();

            }
        });

        Button endTimeBtn = (Button) findViewById(R.id.SwitchToEndTime);

        endTimeBtn.setOnClickListener(new OnClickListener() {

            public void onClick(final View v) {

                v.setEnabled(false);
                AMTimePicker.this.findViewById(R.id.SwitchToStartTime).setEnabled(true);
                viewSwitcher.showPrevious();

            }
        });

        // Index 0 holds the start picker and is shown first; index 1 holds the end picker.
        viewSwitcher.addView(timePickerView1, 0);
        viewSwitcher.addView(timePickerView2, 1);
    }

    public void setInspection(InspectionModel insp) {

        if (insp != null) {
            try {

                int hour = 0;
                int minute = 0;

                if (insp.getEstimatedStartTime() != null) {
                    // Only a string that splits into exactly two parts is applied; for example,
                    // "9:30" sets hour 9 and minute 30, while "9:30:00" is ignored.
                    String[] t = insp.getEstimatedStartTime().split(":");
                    if (t.length == 2) {
                        hour = Integer.parseInt(t[0]);
                        minute = Integer.parseInt(t[1]);
                        timePicker1.setCurrentHour(hour);
                        timePicker1.setCurrentMinute(minute);
                    }
                }

                if (insp.getEstimatedEndTime() != null) {
                    String[] t = insp.getEstimatedEndTime().split(":");
                    if (t.length == 2) {
                        hour = Integer.parseInt(t[0]);
                        minute = Integer.parseInt(t[1]);
                        timePicker2.setCurrentHour(hour);
                        timePicker2.setCurrentMinute(minute);
                    }
                }
            } catch (NumberFormatException e) {
                // If the start time was already set when the end time fails to parse, the start
                // time stays set.
                AMLogger.getLogger().error(e.toString());
            }

        }
    }

    public String getStartEstimatedTime() {

        // Hour and minute are not zero-padded, so 9:05 is returned as "9:5".
        return timePicker1.getCurrentHour() + ":" + timePicker1.getCurrentMinute();
    }

    public String getEndEstimatedTime() {

        return timePicker2.getCurrentHour() + ":" + timePicker2.getCurrentMinute();
    }

    public void setIs24HourView(boolean is24HourView) {
        timePicker1.setIs24HourView(is24HourView);
        timePicker2.setIs24HourView(is24HourView);
    }

    @SuppressWarnings("deprecation")
    public boolean is24HourView() {
        // Only the first picker is read, because setIs24HourView always sets both pickers to the
        // same mode.
        return timePicker1.is24HourView();
    }
}

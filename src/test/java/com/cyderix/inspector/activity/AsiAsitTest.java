package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.mobile.view.asi.ASIEditField;
import com.cyderix.mobile.view.asi.ASITimeField;
import com.cyderix.mobile.view.asi.AsiAsitView;
import com.cyderix.record.action.RecordAction;
import com.cyderix.sqlite.framework.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J28: a record's custom fields opened from the record detail of an inspection; an edited field is
 * saved locally and reaches the stand-in when the inspection is submitted; a required field left
 * empty shows its mark and tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AsiAsitTest {

    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("asi.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Waits for the custom fields screen to show the field (tagged with its name), and returns it. */
    private static EditText field(AsiAsitActivity screen, String name) throws Exception {
        AsiAsitView view = (AsiAsitView) screen.findViewById(R.id.asi_asit_view);
        InspectionScreens.waitFor(() -> view.findViewWithTag(name) != null);
        return (EditText) view.findViewWithTag(name);
    }

    /** Types into the field and leaves it, which is when the field posts its value. */
    private static void edit(EditText field, String text) {
        // Focus is taken first so that the focus-change call below stands for a real departure
        // from the field.
        field.requestFocus();
        field.setText(text);
        // The listener is called directly with hasFocus false, as leaving the field would do.
        // Idling then runs what it queued on the main thread before the caller reads the database.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        ShadowLooper.idleMainLooper();
    }

    private static String onServer(String recordId, String name) throws Exception {
        for (ASIFieldValueModel value : new RecordAction().getRecordCustomFields(
                new AMStrategy(AMStrategy.AMAccessStrategy.Http), recordId).getResult()) {
            if (name.equals(value.getFieldName())) {
                return value.getFieldValue();
            }
        }
        return null;
    }

    @Test
    public void anEditedFieldIsSentOnSubmit() throws Exception {
        // The summary is opened first because the submit at the end goes through it; the record id
        // is read from local inspection 20002.
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20002);
        String recordId = InspectionResultTest.local(20002).getRecordId_id();
        AsiAsitActivity screen = (AsiAsitActivity) ContactsTest.openFromRecordDetail(
                InspectionResultTest.local(20002), R.id.additionalViewDetail, AsiAsitActivity.class);
        EditText footage = field(screen, "Square Footage");
        ShadowLooper.idleMainLooper();
        // the group's third field is laid out below the others, with room to type in
        assertTrue(footage.getWidth() > 0);
        edit(footage, "750");

        // Reads the stored value straight from the local table, keyed by the record id as EntityId
        // and by the field name.
        ASIFieldValueModel saved = new Select().from(ASIFieldValueModel.class)
                .where("EntityId=? and FieldName=?", recordId, "Square Footage").executeSingle();
        assertEquals("750", saved.getFieldValue());
        // The edit also marks the owning inspection Modified, before any submit.
        assertEquals(AMEntityStatus.Modified, InspectionResultTest.local(20002).getEntityStatus());

        InspectionResultTest.result(summary, true, null);
        InspectionScreens.waitFor(() -> InspectionResultTest.local(20002).getEntityStatus() == AMEntityStatus.Successful);
        assertEquals("750", onServer(recordId, "Square Footage"));
    }

    @Test
    public void anEmptyRequiredFieldShowsItsMark() throws Exception {
        // Opens the record detail from a local inspection without a summary, since this test never
        // submits.
        AsiAsitActivity screen = (AsiAsitActivity) ContactsTest.openFromRecordDetail(
                screens.localInspection(20003), R.id.additionalViewDetail, AsiAsitActivity.class);
        EditText occupancy = field(screen, "Occupancy Group");
        // Leaving the required field empty is what sets off the mark and the tip.
        edit(occupancy, "");
        // the attention icon beside the field
        ViewGroup editArea = (ViewGroup) occupancy.getParent();
        boolean marked = false;
        for (int i = 0; i < editArea.getChildCount(); i++) {
            // Any visible ImageView among the field's siblings counts; |= keeps marked true once
            // one is found.
            marked |= editArea.getChildAt(i) instanceof ImageView && editArea.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        assertTrue(marked);
        // The expected tip is the message template with {fieldName} replaced by the field name
        // followed by the required suffix string. The toast's text is read from its view and
        // trimmed.
        assertEquals(screen.getString(R.string.asi_required_tip_message).replace("{fieldName}",
                "Occupancy Group" + screen.getString(R.string.asi_required)),
                InspectionResultTest.text(ShadowToast.getLatestToast().getView()).trim());
    }

    @Test
    public void aTimeStoredWithAmPmOpensThePicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ASIFieldModel field = new ASIFieldModel();
        field.setFieldName("Inspection Time");
        field.setFieldType("Time");
        ASIFieldValueModel value = new ASIFieldValueModel();
        value.setFieldName("Inspection Time");
        // The value is stored in 12-hour form with AM/PM, and the field shows it unchanged.
        value.setFieldValue("9:05 AM");
        ASITimeField time = new ASITimeField(activity, field, value, null);
        assertEquals("9:05 AM", time.getText().toString());
        // A single ACTION_DOWN at (1, 1) is enough to open a TimePickerDialog.
        time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
    }

    @Test
    public void aTextFieldTakesNoMoreThanItsMaximumLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ASIFieldModel field = new ASIFieldModel();
        field.setFieldName("Extinguisher Count");
        field.setFieldType("Number");
        // The maximum length is given as the string "4". Setting six digits keeps the first four,
        // 1234, so the limit also holds for text set in code.
        field.setMaxLength("4");
        ASIEditField edit = new ASIEditField(activity, field, new ASIFieldValueModel(), null);
        edit.setText("123456");
        assertEquals("1234", edit.getText().toString());
    }
}

/*
 * Drives the reassign and reschedule screen from an inspection summary and checks the server's
 * copy through screens.serverInspection. The checks poll, since each submit goes through a
 * background queue. Reassign picks an inspector by id from a list. Reschedule picks a date five
 * days ahead in the date dialog and compares the server's schedule date by day. A row prepared
 * locally as a failed reassign is resubmitted from the summary's menu, and an inspection with no
 * type must still show the schedule date field.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;

import android.widget.DatePicker;
import android.widget.RadioButton;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.ActionType;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.inspector.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J17: from the inspection summary, reassign or reschedule an inspection; the queued task changes
 * the stand-in's inspection. A failed reassign submitted again from the summary goes to the same
 * inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class ReassignRescheduleTest {

    /**
     * Created per test on its own database file and stopped after it.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("reassign-reschedule.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /**
     * Taps the assign field and picks the list row whose InspectorModel id matches.
     */
    private void chooseMariaLee(ReassignOrRescheduleActivity screen) throws Exception {
        screen.findViewById(R.id.assign_to).performClick();
        InspectionScreens.tapRow(row -> "MLEE".equals(((InspectorModel) row).getId()));
    }

    @Test
    public void reassignGivesTheInspectionToTheChosenInspector() throws Exception {
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20001));
        ReassignOrRescheduleActivity screen = screens.menu(summary, R.id.menu_reassign, ReassignOrRescheduleActivity.class);
        ((RadioButton) screen.findViewById(R.id.reassign)).setChecked(true);
        chooseMariaLee(screen);
        screen.findViewById(R.id.submit).performClick();

        InspectionScreens.waitFor(() -> {
            // serverInspection throws checked exceptions, which a waitFor lambda cannot, so they
            // are rethrown unchecked and fail the wait.
            try {
                return "MLEE".equals(screens.serverInspection(20001).getInspectorId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void rescheduleMovesTheInspectionToTheChosenDate() throws Exception {
        // Today plus five days, with Calendar carrying across months; for example the 28th of a
        // 30-day month becomes the 3rd of the next.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 5);

        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20002));
        ReassignOrRescheduleActivity screen = screens.menu(summary, R.id.menu_reassign, ReassignOrRescheduleActivity.class);
        screen.findViewById(R.id.schdule_date_txt).performClick();
        // Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects, so it is
        // passed unchanged.
        InspectionScreens.dialogView(DatePicker.class).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
                when.get(Calendar.DAY_OF_MONTH));
        InspectionScreens.pressOk();
        screen.findViewById(R.id.submit).performClick();

        // Only the year, month and day are compared, so the time of day the server keeps does not
        // matter.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        InspectionScreens.waitFor(() -> {
            try {
                // The status changes once the queued reschedule has reached the server.
                return "Rescheduled".equals(screens.serverInspection(20002).getStatus_value());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(day.format(when.getTime()), day.format(screens.serverInspection(20002).getScheduleDate()));
    }

    @Test
    public void aFailedReassignSubmittedAgainGoesToTheSameInspection() throws Exception {
        // Makes the row look like a reassign that failed: new inspector, Failed status and the
        // Reassign action, saved before the summary reads it.
        InspectionModel row = screens.localInspection(20003);
        row.setInspectorId("MLEE");
        row.setInspectorFullName("Maria Lee");
        row.setEntityStatus(AMEntityStatus.Failed);
        row.setActionType(ActionType.Reassign);
        row.save();

        InspectionSummaryActivity summary = screens.openSummary(row);
        // Submit from the summary's menu sends the stored action again, and the server's copy of
        // the same inspection must end with the new inspector.
        org.robolectric.Shadows.shadowOf(summary).clickMenuItem(R.id.menu_insp_submit);

        InspectionScreens.waitFor(() -> {
            try {
                return "MLEE".equals(screens.serverInspection(20003).getInspectorId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void anInspectionWithoutATypeOpensForReschedule() throws Exception {
        InspectionModel row = screens.localInspection(20002);
        // Clears the type and saves, so the reschedule screen opens for an inspection with no
        // type.
        row.setType(null);
        row.save();
        InspectionSummaryActivity summary = screens.openSummary(row);
        ReassignOrRescheduleActivity screen = screens.menu(summary, R.id.menu_reassign, ReassignOrRescheduleActivity.class);
        // The schedule date field must still be visible.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.schedule_date_layout).getVisibility());
    }
}

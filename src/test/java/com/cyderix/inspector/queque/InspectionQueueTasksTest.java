/*
 * Tests that the reassign, reschedule and cancel queue tasks carry an inspection's local edits to
 * the server after being rebuilt from their stored queue row. setUp starts the StubServer, grants
 * INTERNET, points the auth manager at the server, clears any earlier token, signs in and then
 * opens the app database. tearDown disposes the app and stops the server. Each test loads an
 * inspection into the local table, edits it and marks it Submitting, then runs its task through
 * runQueued. It asserts the server's copy changed and the local row's status reads Successful.
 */
package com.cyderix.inspector.queque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.authorization.AMAuthorizationHelper;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueTask;
import com.cyderix.framework.queue.AMQueueTaskInfo;
import com.cyderix.framework.queue.AMQueueTaskStatus;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.sqlite.framework.query.Select;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * J17/J18: the reassign, reschedule and cancel tasks, queued with what the screens leave on the
 * inspection's row and rebuilt from the queue's table, change the stand-in's inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionQueueTasksTest {

    /**
     * The same file name is used by setUp and by runQueued's reopen, so the reopened app sees the
     * task row saved before it.
     */
    private static final String DB = "queue-tasks.db";

    private StubServer server;
    private InspectionAction inspectionAction = new InspectionAction();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Robolectric's shadow application is told the permission is granted, so INTERNET
        // permission checks pass during the HTTP calls.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AMAuthManager.getInstance().initialize("inspector-app", "inspector-secret", server.getBaseUrl(),
                server.getBaseUrl(), new String[] {"inspections"}, CyderixMobile.Environment.PROD,
                false, AMAuthManager.AuthType.Cyderix);
        // The manager is reached through getInstance, so a token from an earlier test could
        // otherwise still be present when signing in.
        CyderixMobile.getInstance().getAuthorizationManager().clearAuthorizationAndToken(false);
        // Sign-in has to succeed before any Http fetch. A refusal fails setUp here rather than in
        // a test.
        assertTrue(new AMAuthorizationHelper().authorizedLogin("CYDERIX", "jsmith", "inspect1",
                CyderixMobile.Environment.PROD));
        InspectorApp.initialize(RuntimeEnvironment.getApplication(), DB);
    }

    @After
    public void tearDown() {
        InspectorApp.dispose();
        server.stop();
    }

    /**
     * The inspection's local row, as the job list stores it.
     */
    private InspectionModel localInspection(long id) throws Exception {
        // The result is ignored: the call is made for the row the HttpDB fetch leaves in the local
        // table, which the Select below reads back.
        inspectionAction.getInspectionsByIds(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), String.valueOf(id));
        return new Select().from(InspectionModel.class).where("Id=?", id).executeSingle();
    }

    /**
     * The Http strategy reads the server's copy rather than the local row, taking the first
     * inspection returned for that id.
     */
    private InspectionModel serverInspection(long id) throws Exception {
        return inspectionAction.getInspectionsByIds(new AMStrategy(AMStrategy.AMAccessStrategy.Http),
                String.valueOf(id)).getResult().get(0);
    }

    /**
     * Queues the task as the screens do, then runs it as the queue does after a restart: rebuilt
     * from its stored row.
     */
    private void runQueued(AMQueueTask task) throws Throwable {
        AMQueueTaskInfo taskInfo = new AMQueueTaskInfo();
        taskInfo.setCreatedTime(new Date());
        taskInfo.setStatus(AMQueueTaskStatus.Waiting);
        // The fully qualified class name is both the stored type and the key the lookup below
        // searches. For the reassign test that is
        // com.cyderix.inspector.queque.ReassignInspectionTask.
        taskInfo.setTaskType(task.getClass().getName());
        taskInfo.setTask(task);
        taskInfo.save();

        // Disposing and reinitialising means the task that runs is the one rebuilt from the saved
        // row, not the object passed in.
        InspectorApp.dispose();
        InspectorApp.initialize(RuntimeEnvironment.getApplication(), DB);
        // executeSingle takes a single row, the one saved above under this type.
        AMQueueTaskInfo stored = new Select().from(AMQueueTaskInfo.class)
                .where("TaskType = ?", task.getClass().getName()).executeSingle();
        // Any failure in process propagates as a Throwable and fails the calling test.
        stored.getTask().process();
    }

    /**
     * This reads only the local table, so it shows the status the task left behind, with no server
     * call.
     */
    private AMEntityStatus localStatus(long id) {
        InspectionModel row = new Select().from(InspectionModel.class).where("Id=?", id).executeSingle();
        return row.getEntityStatus();
    }

    @Test
    public void reassignGivesTheInspectionToTheChosenInspector() throws Throwable {
        InspectionModel inspection = localInspection(20001);
        // The task gets only the inspection id. The new inspector can reach the server only
        // through this saved local row.
        inspection.setInspectorId("MLEE");
        inspection.setInspectorFullName("Maria Lee");
        inspection.setEntityStatus(AMEntityStatus.Submitting);
        inspection.save();

        ReassignInspectionTask task = new ReassignInspectionTask();
        // Reassign takes the id as a String, while reschedule and cancel take a long.
        task.setInspectionId(String.valueOf(20001));
        runQueued(task);

        assertEquals("MLEE", serverInspection(20001).getInspectorId());
        // Successful on the local row shows the task updated the local status after the server
        // call.
        assertEquals(AMEntityStatus.Successful, localStatus(20001));
    }

    @Test
    public void rescheduleMovesTheInspectionToTheNewDate() throws Throwable {
        // The date is five days ahead at 14:00. Seconds are not reset, but only the day is
        // compared below.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 5);
        when.set(Calendar.HOUR_OF_DAY, 14);
        when.set(Calendar.MINUTE, 0);
        Date newDate = when.getTime();

        InspectionModel inspection = localInspection(20002);
        // The time is stored as separate 12-hour time and AM/PM fields alongside the date, all
        // derived from the same newDate.
        inspection.setScheduleStartTime(DateUtil.to12HourTimeString(newDate));
        inspection.setScheduleStartAMPM(DateUtil.toAMPMString(newDate));
        inspection.setScheduleDate(newDate);
        inspection.setEntityStatus(AMEntityStatus.Submitting);
        inspection.save();

        RescheduleInspectionTask task = new RescheduleInspectionTask();
        task.setInspectionId(20002L);
        runQueued(task);

        // The dates are compared as yyyy-MM-dd in a fixed locale, so only the calendar day has to
        // match.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        InspectionModel onServer = serverInspection(20002);
        assertEquals(day.format(newDate), day.format(onServer.getScheduleDate()));
        assertEquals("Rescheduled", onServer.getStatus_value());
        assertEquals(AMEntityStatus.Successful, localStatus(20002));
    }

    @Test
    public void cancelSetsTheStatusCanceled() throws Throwable {
        InspectionModel inspection = localInspection(20003);
        // Cancel changes nothing on the row but its status. The task alone decides the Canceled
        // status checked below.
        inspection.setEntityStatus(AMEntityStatus.Submitting);
        inspection.save();

        CancelInspectionTask task = new CancelInspectionTask();
        task.setInspectionId(20003L);
        runQueued(task);

        assertEquals("Canceled", serverInspection(20003).getStatus_value());
        assertEquals(AMEntityStatus.Successful, localStatus(20003));
    }
}

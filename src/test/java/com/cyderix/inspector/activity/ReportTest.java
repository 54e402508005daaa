/*
 * Checks the report flow from an inspection summary: the report list, a report file made by the
 * server and its attachment as a document. It also checks that print is handed the file and that
 * the document is uploaded when the inspection is resulted and submitted. In preview mode the
 * report screen must be refused instead. openSummary loads the main screen's job list and opens
 * the summary by the row's local id. filePath reads the report activity's private filePath field
 * by reflection. The attached document has no server id until the submit queue uploads it, so the
 * test polls for an id and then lists the inspection's documents over HTTP.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionGlassAction;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.JobListFragment;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J46: from the summary's menu a server report is listed, made by the stand-in, shown, attached to
 * the inspection and uploaded with it at submit; in preview mode the report screen is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("report.db");
    }

    @After
    public void tearDown() {
        // The preview flag is static, so it is reset here so it cannot carry into later tests.
        InspectorApp.mEnabledPreview = false;
        screens.stop();
    }

    /** Loads the job list as the main screen does and opens the inspection's summary as a row tap does. */
    static InspectionSummaryActivity openSummary(long inspectionId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobListFragment jobList = (JobListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits until the job list has loaded the inspection, then takes that row for its local
        // id.
        InspectionScreens.waitFor(() -> jobList.getInspectionList().stream().anyMatch(i -> i.getId() == inspectionId));
        InspectionModel row = jobList.getInspectionList().stream().filter(i -> i.getId() == inspectionId).findFirst().get();
        Intent intent = new Intent(main, InspectionSummaryActivity.class).putExtra("AutoId", row.getMId());
        return Robolectric.buildActivity(InspectionSummaryActivity.class, intent).setup().get();
    }

    /** The report file's path, which the report screen keeps to itself. */
    static String filePath(ReportActivity report) {
        try {
            // Reads the private field by reflection; any reflection failure becomes an
            // AssertionError carrying its cause.
            java.lang.reflect.Field field = ReportActivity.class.getDeclaredField("filePath");
            field.setAccessible(true);
            return (String) field.get(report);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aReportIsCreatedAttachedAndUploadedAtSubmit() throws Exception {
        InspectionSummaryActivity summary = openSummary(20001);
        ReportListActivity list = screens.menu(summary, R.id.menu_view_report, ReportListActivity.class);
        ListView reports = (ListView) list.findViewById(R.id.reportlist_listview);
        InspectionScreens.waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 0);
        // the daily list's inspector, which the summary does not give, is read as required
        reports.performItemClick(null, 1, 1);
        // The refused report must have logged the required-field message under that tag.
        assertTrue(ShadowLog.getLogsForTag("missing Required field:").stream()
                .anyMatch(l -> "Inspector is required.".equals(l.msg)));
        // Consumes whatever the first tap started, so the next read returns the screen started for
        // the report at position 0.
        Shadows.shadowOf(list).getNextStartedActivity();
        reports.performItemClick(null, 0, 0);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // The report is written in the background, so the test waits until the file has content.
        InspectionScreens.waitFor(() -> new File(filePath(report)).length() > 0);
        ShadowLooper.idleMainLooper();
        // ISO-8859-1 maps every byte to one character, so the binary file reads as a string that
        // can be searched for text markers.
        String pdf = new String(java.nio.file.Files.readAllBytes(new File(filePath(report)).toPath()), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Inspection 20001") && pdf.contains("BLD-2025-0001"));

        // attach it with a document type and a description
        Shadows.shadowOf(report).clickMenuItem(R.id.menu_attachment);
        EditText description = InspectionScreens.dialogView(EditText.class);
        description.setText("Result report");
        // The document type field is found through the description dialog's root view.
        EditText type = (EditText) description.getRootView().findViewById(R.id.documentType);
        type.performClick();
        ShadowLooper.idleMainLooper();
        ListView types = InspectionScreens.dialogView(ListView.class);
        // Picks the first type by clicking its row's root view, then idles so the choice fills the
        // field.
        types.getAdapter().getView(0, null, types).findViewById(R.id.root).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(type.getText().length() > 0);
        description.getRootView().findViewById(R.id.upload_submit).performClick();
        InspectionScreens.waitFor(() -> new Select().from(DocumentModel.class).where("Description=?", "Result report").executeSingle() != null);
        DocumentModel attached = new Select().from(DocumentModel.class).where("Description=?", "Result report").executeSingle();
        // No server id yet: the attachment is only stored locally until submit.
        assertNull(attached.getId());
        // Print hands the report's file to the print screen (J48)
        Shadows.shadowOf(report).clickMenuItem(R.id.menu_print);
        Intent print = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(BrotherPDFPrinterActivity.class.getName(), print.getComponent().getClassName());
        // The print screen receives the report file's path under the fileName extra.
        assertEquals(filePath(report), print.getStringExtra("fileName"));
        report.finish();
        // Finishing the report screen must delete the report file.
        assertFalse(new File(filePath(report)).exists());

        // result the inspection with submit ticked: the queue uploads the report with it
        InspectionResultTest.result(summary, null, true, null);
        // The upload is queued, so the test polls until the document has been given a server id.
        InspectionScreens.waitFor(() -> new Select().from(DocumentModel.class)
                .where("Description=? and Id is not null", "Result report").executeSingle() != null);
        // The server's document list for the inspection must include the uploaded report.
        assertTrue(new InspectionGlassAction().getInspectionDocumentList(new AMStrategy(AMStrategy.AMAccessStrategy.Http),
                "20001").stream().anyMatch(d -> "Result report".equals(d.getDescription())));
    }

    @Test
    public void inPreviewModeTheReportScreenIsRefused() throws Exception {
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20001));
        // The flag is set after the summary has opened and before its report menu item is tapped.
        InspectorApp.mEnabledPreview = true;
        Shadows.shadowOf(summary).clickMenuItem(R.id.menu_view_report);
        ShadowLooper.idleMainLooper();
        // The refusal is a dialog with the preview message.
        assertTrue(AppHost.dialogText().contains(summary.getString(R.string.report_enabledpreview_msg)));
        // Nothing was started, so the report screen never opened.
        assertNull(Shadows.shadowOf(summary).getNextStartedActivity());
    }
}

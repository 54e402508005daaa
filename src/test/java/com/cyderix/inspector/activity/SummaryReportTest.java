package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.R;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J47: with the summary report turned on in the settings, the summary's menu makes a PDF of the
 * inspection (resulted with a comment) and its checklists on the device and shows it page by page,
 * through the PDF stand-in (stubs/pdf) that robolectric.properties registers for every run. A second
 * report in the same session makes its own PDF too.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryReportTest {

    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("summary-report.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void theSummaryReportHoldsTheInspectionAndItsChecklist() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("settings_enable_summary_report", true).commit();
        InspectionSummaryActivity summary = ReportTest.openSummary(20001);
        String status = InspectionResultTest.result(summary, "Joists notched at the ridge", false, null);
        // the checklist screen stores the inspection's checklists
        new InspectionAction().getInspectionChecklists(new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB), "20001");

        InspectionSummaryReportActivity report = screens.menu(summary, R.id.menu_view_summary_report,
                InspectionSummaryReportActivity.class);
        FilenameFilter reports = (dir, name) -> name.startsWith("inspection-report-");
        File[] pdfs = report.getFilesDir().listFiles(reports);
        assertEquals(1, pdfs.length);
        String text = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.UTF_8);
        // address, record, inspection type, inspector, result, the result's comment (a StaticLayout) and checklist
        for (String shown : new String[] {"(101 Oak ST)", "(BLD-2025-0001)", "(Framing)", "(John Smith)",
                "(" + status + ")", "(Joists notched at the ridge)", "(Framing Checklist)"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }

        // then another inspection's report; the first file goes, as both names may carry the same second
        assertTrue(pdfs[0].delete());
        summary = ReportTest.openSummary(20003);
        InspectionResultTest.result(summary, "Smoke alarm missing in the hall", false, null);
        report = screens.menu(summary, R.id.menu_view_summary_report, InspectionSummaryReportActivity.class);
        pdfs = report.getFilesDir().listFiles(reports);
        assertEquals(1, pdfs.length);
        text = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("(Smoke alarm missing in the hall)"));
    }
}

/*
 * Drives the PDF print screen through real activities under Robolectric. A two-page PDF and a
 * spool directory are made in the JUnit temporary folder, and the shadow Bluetooth adapter is
 * switched on with exactly one bonded device. The settings screen then sets the Bluetooth port,
 * leaves Copies empty and picks that device from the paired-printer list. Pressing print must
 * leave one .txt ticket and one .pdf per page in the spool, and the tickets are read back to check
 * the port, address, pages and copies. A second test rebuilds the print screen to check that it
 * still shows the PDF's name.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/**
 * J48: a PDF sent to the print screen is printed, page by page, on the paired Bluetooth printer
 * picked on the printer settings screen; the printer SDK stand-in spools each page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrotherPrintTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards; the PDF and the spool
     * directory are both created inside it by the AppHost helpers.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearSpool() {
        // Cleared after every test so that no later test in the same JVM reads a spool directory
        // that pointed into this test's deleted folder.
        System.clearProperty("brother.spool.dir");
    }

    @Test
    public void aPdfIsPrintedOnThePrinterPickedInTheSettings() throws Exception {
        // Printing is expected to write its page tickets and page PDFs here, so the test can count
        // and read them once printing finishes.
        File spool = AppHost.spool(tmp);
        File pdf = AppHost.twoPagePdf(tmp);
        // The adapter is enabled and given this single bonded device, so the paired-printer list
        // asserted below has exactly one row to pick.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:80:77:31:01:07");
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        // the print screen, as the report screen or an attachment's Print option opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrotherPDFPrinterActivity.class)
                .putExtra("fileName", pdf.getPath());
        // The intent carries only the PDF's path under "fileName"; the second test checks that the
        // screen shows that file's name.
        BrotherPDFPrinterActivity printScreen = Robolectric.buildActivity(BrotherPDFPrinterActivity.class, intent).setup().get();

        // its settings button: port Bluetooth, then "search printer" lists the paired printers
        printScreen.findViewById(R.id.btnPrinterSetting).performClick();
        // The settings screen is built from the intent that the settings button just started, as
        // the system would start it.
        BrotherPrinterSettingActivity settings = Robolectric.buildActivity(BrotherPrinterSettingActivity.class,
                Shadows.shadowOf(printScreen).getNextStartedActivity()).setup().get();
        // The preferences live in a PreferenceFragment placed in this container, so they are
        // changed through the fragment rather than through views.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.printer_setting_container);
        ((ListPreference) fragment.findPreference("port")).setValue("BLUETOOTH");
        // Copies left empty prints one copy
        ((EditTextPreference) fragment.findPreference("numberOfCopies")).setText("");
        // This click must start the printer list for a result; the request code is then asserted
        // to be the one that was used.
        fragment.findPreference("searchPrinter").performClick(fragment.getPreferenceScreen());
        ShadowActivity.IntentForResult request = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(10014, request.requestCode);
        BrotherBluetoothPrinterListActivity list = Robolectric.buildActivity(BrotherBluetoothPrinterListActivity.class,
                request.intent).setup().get();
        ListView printers = (ListView) list.findViewById(android.R.id.list);
        assertEquals(1, printers.getAdapter().getCount());
        // Picks row 0, the only bonded printer. Finishing the list and calling receiveResult then
        // hands its result code and intent back to the settings screen, as the system would on
        // return.
        printers.performItemClick(null, 0, 0);
        list.finish();
        Shadows.shadowOf(settings).receiveResult(request.intent, Shadows.shadowOf(list).getResultCode(),
                Shadows.shadowOf(list).getResultIntent());
        settings.finish();

        printScreen.findViewById(R.id.btnPrint).performClick();
        // Two tickets are expected because the PDF from twoPagePdf has two pages and each page is
        // spooled separately.
        InspectionScreens.waitFor(() -> spool.list((dir, name) -> name.endsWith(".txt")).length == 2);
        String tickets = "";
        // Every ticket is joined into one string, so each contains check below may match text from
        // either page's ticket.
        for (File ticket : spool.listFiles((dir, name) -> name.endsWith(".txt"))) {
            tickets += new String(Files.readAllBytes(ticket.toPath()), StandardCharsets.UTF_8);
        }
        // The trailing newline keeps "page=1" from also matching a longer number such as
        // "page=10". "copies=1" is the result of the empty Copies field set earlier.
        assertTrue(tickets, tickets.contains("port=BLUETOOTH") && tickets.contains("address=00:80:77:31:01:07")
                && tickets.contains("page=1\n") && tickets.contains("page=2\n") && tickets.contains("copies=1\n"));
        // Beside the two tickets the spool must hold two PDFs, one for each page.
        assertEquals(2, spool.list((dir, name) -> name.endsWith(".pdf")).length);
    }

    @Test
    public void thePrintScreenOutlivesARotation() throws Exception {
        File pdf = AppHost.twoPagePdf(tmp);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrotherPDFPrinterActivity.class)
                .putExtra("fileName", pdf.getPath());
        ActivityController<BrotherPDFPrinterActivity> screen = Robolectric.buildActivity(BrotherPDFPrinterActivity.class,
                intent).setup();
        // recreate destroys and rebuilds the activity as a rotation would, so the name must come
        // back from the same intent or from saved state.
        screen.recreate();
        assertEquals(pdf.getName(), ((TextView) screen.get().findViewById(R.id.pdfFileName)).getText().toString());
    }
}

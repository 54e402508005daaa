package com.cyderix.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.activity.BrotherPDFPrinterActivity;
import com.cyderix.uimodel.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BrotherPDFPrinterFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearSpool() {
        System.clearProperty("brother.spool.dir");
    }

    @Test
    public void printSpoolsEachPageOnThePrinterOfTheSettings() throws Exception {
        File spool = AppHost.spool(tmp);
        File pdf = AppHost.twoPagePdf(tmp);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("port", "BLUETOOTH")
                .putString("macAddress", "00:11:22:33:44:55").commit();

        Intent intent = new Intent(context, BrotherPDFPrinterActivity.class).putExtra("fileName", pdf.getPath());
        BrotherPDFPrinterActivity activity = Robolectric.buildActivity(BrotherPDFPrinterActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnPrint).performClick();

        long deadline = System.currentTimeMillis() + 10000;
        while (spool.list((dir, name) -> name.endsWith(".txt")).length < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        String[] tickets = spool.list((dir, name) -> name.endsWith(".txt"));
        assertEquals(2, tickets.length);
        String all = "";
        for (String ticket : tickets) {
            all += new String(Files.readAllBytes(new File(spool, ticket).toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(all, all.contains("page=1\n") && all.contains("page=2\n"));
        assertTrue(all, all.contains("port=BLUETOOTH") && all.contains("address=00:11:22:33:44:55"));
        assertEquals(2, spool.list((dir, name) -> name.endsWith(".pdf")).length);
    }
}

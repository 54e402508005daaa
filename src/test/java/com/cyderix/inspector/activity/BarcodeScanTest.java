package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyderix.inspector.R;
import com.cyderix.inspector.qrcode.BarcodeCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * J10: the main menu's scan asks for the camera, the camera's picture of a record's QR code is
 * decoded, and the phone opens that record (the tablet's path: TabletSummaryTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InspectionScreens.signIn("barcode-scan.db");
    }

    @After
    public void tearDown() {
        InspectionScreens.signOut(server);
    }

    @Test
    public void scannedRecordIdOpensTheRecord() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent record = scan(main, "CYDERIX-REC-00003");
        assertEquals(RecordDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("CYDERIX-REC-00003", record.getStringExtra("RecordId"));
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, record).setup().get();
        InspectionScreens.waitFor(() -> InspectionResultTest.text(detail.getWindow().getDecorView()).contains("BLD-2025-0003"));
    }

    /**
     * Picks scan on the main screen's menu, grants the camera, plays the camera app taking a
     * picture of the code, hands the code back and returns the screen the main screen starts.
     */
    static Intent scan(Activity main, String code) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(main);
        shadow.clickMenuItem(R.id.action_scan);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan.intent).setup().get();

        // the camera app writes its picture of the QR code where it is asked to
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // (left open: on Java 17 Robolectric cannot close a provider's file descriptor)
        OutputStream out = capture.getContentResolver().openOutputStream(output);
        qrCode(code).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        Shadows.shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertTrue(capture.isFinishing());

        shadow.receiveResult(scan.intent, Shadows.shadowOf(capture).getResultCode(), Shadows.shadowOf(capture).getResultIntent());
        return shadow.getNextStartedActivity();
    }

    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}

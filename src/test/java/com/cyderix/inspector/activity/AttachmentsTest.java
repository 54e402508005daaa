package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.mobile.adapter.AttachmentListAdapter;
import com.cyderix.mobile.fragment.AMAttachmentListFragment;
import com.cyderix.mobile.util.Constants;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J38: attachments of an inspection, from the summary's Attachments tab: a photo taken with the
 * camera is kept locally, resized by the image-size setting and uploaded at submit (with a
 * signature); the stand-in lists it and the screen downloads it again under its own document.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("attachments.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Opens the summary's Attachments tab and waits until the list is shown. */
    static AttachmentsActivity openAttachments(InspectionSummaryActivity summary) throws Exception {
        summary.findViewById(R.id.summary_inspection_nav_attachments).performClick();
        Intent next = Shadows.shadowOf(summary).getNextStartedActivity();
        AttachmentsActivity screen = Robolectric.buildActivity(AttachmentsActivity.class, next).setup().get();
        InspectionScreens.waitFor(() -> list(screen).getAttachmentsList() != null);
        return screen;
    }

    static AMAttachmentListFragment list(AttachmentsActivity screen) {
        return (AMAttachmentListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.attachment_container).getChildFragmentManager()
                .findFragmentById(R.id.attachmentlist);
    }

    /** Picks an entry of the add chooser (0 photo, 1 video, 2 audio, 3 file) and returns the request. */
    static ShadowActivity.IntentForResult add(AttachmentsActivity screen, int which) throws Exception {
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_add);
        ListView items = InspectionScreens.dialogView(ListView.class);
        items.getAdapter().getView(which, null, items).performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Plays the camera app: writes a 1600 x 1200 picture where asked and answers OK. */
    static void takePhoto(AttachmentsActivity screen) throws Exception {
        ShadowActivity.IntentForResult request = add(screen, 0);
        // the camera asks for its runtime permission first; the user grants it
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(request.requestCode, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        request = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        // the app's FileProvider hands out its files folder (xml/file_paths: "files" = getFilesDir())
        assertEquals("com.cyderix.inspector.FileProvider", output.getAuthority());
        File target = new File(screen.getFilesDir(), output.getPath().substring("/files/".length()));
        try (OutputStream out = new FileOutputStream(target)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    static InspectionModel local(long id) {
        return new Select().from(InspectionModel.class).where("Id=?", id).executeSingle();
    }

    @Test
    public void aPhotoIsUploadedAtSubmitAndDownloadedAgain() throws Exception {
        UserPreferences.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.SETTINGS_UPLOAD_IMAGE_SIZE, "small").commit();
        // the job list (the main screen, which runs the submit queue) opens the summary
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20001);
        // the stand-in's front-elevation.png of 20001 is listed and downloaded
        AttachmentsActivity screen = openAttachments(summary);
        assertEquals(1, list(screen).getAttachmentsList().size());
        assertTrue(new File(list(screen).getAttachmentsList().get(0).getSourceFilePath()).isFile());

        takePhoto(screen);
        assertEquals(2, list(screen).getAttachmentsList().size());
        // the grid lays them out in the columns the fragment counts, not one strip a row
        assertTrue(((GridView) list(screen).getView().findViewById(R.id.gridView)).getNumColumns() > 1);
        DocumentModel photo = new Select().from(DocumentModel.class).where("Id is null").executeSingle();
        assertEquals("|CYDERIX-REC-00001|20001|", photo.getReferenceId());
        assertEquals(AMEntityStatus.NewCreated, photo.getEntityStatus());
        assertEquals(AMEntityStatus.Modified, local(20001).getEntityStatus());
        screen.finish();
        // with a signature, the submit uploads two files at once
        SignaturesActivity signatures = screens.menu(summary, R.id.menu_signature, SignaturesActivity.class);
        SignatureTest.stroke(signatures.findViewById(R.id.signature_inspector_drawing_board), 20, 20, 200, 80);
        signatures.findViewById(R.id.signature_done).performClick();

        InspectionResultTest.result(summary, true, null);
        // the upload reports back on its own thread: the photo then has the stand-in's id
        InspectionScreens.waitFor(() -> local(20001).getEntityStatus() == AMEntityStatus.Successful
                && new Select().from(DocumentModel.class).where("Id is null").executeSingle() == null);
        assertEquals(3, new InspDocumentAction().getInspectionDocumentList(
                new AMStrategy(AMStrategy.AMAccessStrategy.Http), "20001").getResult().size());

        // a device without the local copies lists both from the stand-in and downloads them
        new Delete().from(DocumentModel.class).execute();
        AttachmentsActivity again = openAttachments(screens.openSummary(local(20001)));
        DocumentModel uploaded = null;
        for (DocumentModel shown : list(again).getAttachmentsList()) {
            if (shown.getId() != 40002L && !shown.getFileName().startsWith("inspector-")) {
                uploaded = shown;
            }
        }
        assertEquals(3, list(again).getAttachmentsList().size());
        // the photo's own file, resized to the "small" upload size
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploaded.getSourceFilePath(), bounds);
        assertEquals(640, bounds.outWidth);
    }

    @Test
    public void aSelectedAttachmentStaysTickedWhenItsRowIsRebuilt() {
        DocumentModel doc = new DocumentModel();
        doc.setSourceFilePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.png").getPath());
        List<DocumentModel> docs = new ArrayList<DocumentModel>();
        docs.add(doc);
        AttachmentListAdapter adapter = new AttachmentListAdapter(RuntimeEnvironment.getApplication(), docs, selected -> { });
        adapter.setEditMode(true);
        adapter.toogleSelections(doc);
        // the row is built again, as after a scroll or an added item
        View row = adapter.getView(0, null, new GridView(RuntimeEnvironment.getApplication()));
        assertTrue(((CheckBox) row.findViewById(R.id.item_check)).isChecked());
        assertEquals(1, adapter.getSelectCount());
    }

    @Test
    public void aPickedFileThatCannotBeFoundIsRefused() throws Exception {
        AttachmentsActivity screen = openAttachments(screens.openSummary(screens.localInspection(20002)));
        ShadowActivity.IntentForResult request = add(screen, 3);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent picked = new Intent().setData(Uri.fromFile(new File(screen.getFilesDir(), "gone.pdf")));
        Shadows.shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.fetch_file_error_message), ShadowToast.getTextOfLatestToast());
        assertNotNull(list(screen).getAttachmentsList());
        assertTrue(list(screen).getAttachmentsList().isEmpty());
    }
}

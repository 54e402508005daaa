/*
 * Follows one locally stored photo from the attachment grid into the viewer and then the drawing
 * editor, checking the result on disk and in the DocumentModel table. After the drawing is
 * submitted the photo file must differ while its path stays the same. Back in the viewer the
 * "more" popup's rows are used by position to add a description and then delete the photo. Each
 * test runs on its own database through a per-test InspectionScreens.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.inspector.R;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

/**
 * J40: a photo not yet uploaded opens in the viewer from the attachment list; Edit draws on it
 * and Submit saves the drawing over the photo's file; Comments describes it and Delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditImageTest {

    /**
     * Created fresh per test and stopped afterwards.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("edit-image.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void aPhotoIsDrawnOnDescribedAndDeleted() throws Exception {
        AttachmentsActivity attachments = AttachmentsTest.openAttachments(
                screens.openSummary(screens.localInspection(20002)));
        // The photo is the only DocumentModel, so executeSingle reads it.
        AttachmentsTest.takePhoto(attachments);
        DocumentModel photo = new Select().from(DocumentModel.class).executeSingle();
        // The original bytes are kept to prove the drawing rewrote the file.
        byte[] before = Files.readAllBytes(new File(photo.getSourceFilePath()).toPath());

        GridView grid = (GridView) attachments.findViewById(R.id.gridView);
        // Position 0 is the one photo; the grid starts the viewer for a result.
        grid.performItemClick(null, 0, 0);
        Intent view = Shadows.shadowOf(attachments).getNextStartedActivityForResult().intent;
        ViewOrEditAttachmentsActivity viewer = Robolectric.buildActivity(ViewOrEditAttachmentsActivity.class, view).setup().get();
        viewer.findViewById(R.id.action_more).performClick();
        // Email, Edit, Comments, Delete: the photo is local and the screen not read-only
        assertEquals(4, ShadowListPopupWindow.getLatestListPopupWindow().getListView().getCount());
        // Row 1 is Edit.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        Intent edit = Shadows.shadowOf(viewer).getNextStartedActivity();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();

        SignatureTest.stroke(editor.findViewById(R.id.signature_view), 30, 30, 120, 90);
        // Undo becomes enabled only once the stroke was recorded, so the submit below saves a real
        // drawing.
        assertTrue(editor.findViewById(R.id.signature_undo).isEnabled());
        editor.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());

        assertFalse(Arrays.equals(before, Files.readAllBytes(new File(photo.getSourceFilePath()).toPath())));
        DocumentModel saved = new Select().from(DocumentModel.class).executeSingle();
        // Same source path but a new thumbnail path: the drawing was written over the photo file
        // and a new thumbnail made.
        assertEquals(photo.getSourceFilePath(), saved.getSourceFilePath());
        assertNotEquals(photo.getThumbailFilePath(), saved.getThumbailFilePath());

        // Comments describes it; Delete removes the row and the file and, the last one gone, closes
        viewer.findViewById(R.id.action_more).performClick();
        // Row 2 is Comments, which opens a dialog with a text field.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        InspectionScreens.dialogView(EditText.class).setText("Crack at the sill");
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals("Crack at the sill", new Select().from(DocumentModel.class).<DocumentModel>executeSingle().getDescription());
        viewer.findViewById(R.id.action_more).performClick();
        // Row 3 is Delete; with no attachment left the viewer finishes.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        assertTrue(viewer.isFinishing());
        assertFalse(new File(photo.getSourceFilePath()).exists());
        // Both the table row and the file on disk are gone.
        assertEquals(0, new Select().from(DocumentModel.class).execute().size());
    }
}

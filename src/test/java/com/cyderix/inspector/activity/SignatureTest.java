/*
 * Tests the signature screen, opened from the summary of inspection 20002. stroke replays a
 * three-event touch gesture on the inspector's pad. After the pad is saved, the test checks the
 * stored DocumentModel row, the bytes of its file and the inspection's local status. It then
 * submits the result, waits for success and reads the inspection's documents back over Http. setUp
 * creates a fresh InspectionScreens, which tearDown stops.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J39: from the summary's signature menu, only the pad the user drew on is saved as a PNG
 * document, and it goes to the stand-in with the submitted result.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    /**
     * Created per test on its own database file and stopped in tearDown.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("signature.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** A finger stroke across the view. */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        // Start, midpoint and end of the line; for (20,20) to (200,80) the middle point is
        // (110,50).
        float[][] points = {{x1, y1}, {(x1 + x2) / 2, (y1 + y2) / 2}, {x2, y2}};
        // Down, move and up make one complete gesture, so the view treats it as a drawn stroke.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Every event shares downTime now, and event times are 10 ms apart: now, now+10,
            // now+20. The meta state is 0.
            MotionEvent event = MotionEvent.obtain(now, now + i * 10, actions[i], points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            // Each event is recycled after dispatch, since obtain takes it from the shared pool.
            event.recycle();
        }
    }

    @Test
    public void onlyTheDrawnSignatureIsSavedAndUploaded() throws Exception {
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20002);
        SignaturesActivity screen = screens.menu(summary, R.id.menu_signature, SignaturesActivity.class);
        // Only the inspector's pad is drawn on; the contractor's pad is left blank.
        stroke(screen.findViewById(R.id.signature_inspector_drawing_board), 20, 20, 200, 80);
        screen.findViewById(R.id.signature_done).performClick();
        // Pressing done must close the screen.
        assertTrue(screen.isFinishing());

        // executeSingle returns one row; the contractor check below confirms no second document
        // was stored.
        DocumentModel inspector = new Select().from(DocumentModel.class).executeSingle();
        assertEquals("inspector-CYDERIX-REC-00002-20002.png", inspector.getFileName());
        // NewCreated: the document is saved locally but not yet sent.
        assertEquals(AMEntityStatus.NewCreated, inspector.getEntityStatus());
        assertTrue(new File(inspector.getSourceFilePath()).length() > 0);
        // the .png file holds PNG data: it starts with the PNG signature
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(new File(inspector.getSourceFilePath()).toPath()), 4);
        assertEquals("\u0089PNG", new String(head, java.nio.charset.StandardCharsets.ISO_8859_1));
        assertNull(new Select().from(DocumentModel.class).where("FileName like ?", "contractor%").executeSingle());
        // Saving the signature marks the inspection itself Modified, so it is sent with the next
        // submit.
        assertEquals(AMEntityStatus.Modified, InspectionResultTest.local(20002).getEntityStatus());

        InspectionResultTest.result(summary, true, null);
        // The documents are read from the server only after the inspection's status turns
        // Successful.
        InspectionScreens.waitFor(() -> InspectionResultTest.local(20002).getEntityStatus() == AMEntityStatus.Successful);
        List<DocumentModel> sent = new InspDocumentAction().getInspectionDocumentList(
                new AMStrategy(AMStrategy.AMAccessStrategy.Http), "20002").getResult();
        // The server holds exactly one document for 20002, the inspector's PNG.
        assertEquals(1, sent.size());
        assertEquals("inspector-CYDERIX-REC-00002-20002.png", sent.get(0).getFileName());
    }
}

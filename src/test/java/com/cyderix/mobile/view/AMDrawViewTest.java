/*
 * Drives AMDrawView with synthetic touch events and checks isModified and the enabled state of its
 * undo, redo and clear buttons. It goes through one stroke, an undo, a redo and a clear, then
 * touches made outside edit mode.
 */
package com.cyderix.mobile.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J40: the drawing history of the image editor and what it offers to save.
 */
@RunWith(RobolectricTestRunner.class)
public class AMDrawViewTest {

    /**
     * Down time and event time are the same instant and meta state is 0. The event is recycled
     * after dispatch because obtain takes it from Android's pool.
     */
    private static void touch(AMDrawView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void strokeIsDrawnUndoneRedoneAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        AMDrawView view = new AMDrawView(context, null);
        new FrameLayout(context).addView(view);
        ImageButton undo = new ImageButton(context);
        ImageButton redo = new ImageButton(context);
        ImageButton clear = new ImageButton(context);
        view.setUndoView(undo);
        view.setRedoView(redo);
        view.setClearView(clear);
        // The view is set up with null and a 200 by 100 size. The stroke below stays within those
        // bounds.
        view.initData(null, 200, 100);
        view.switchEditMode(true);
        assertFalse(view.isModified());
        assertFalse(undo.isEnabled() || redo.isEnabled() || clear.isEnabled());

        // Down, move and up together form one stroke, from (10,10) to (40,30).
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 30);
        touch(view, MotionEvent.ACTION_UP, 40, 30);
        assertTrue(view.isModified());
        assertTrue(undo.isEnabled() && clear.isEnabled());
        assertFalse(redo.isEnabled());

        // Undoing the only stroke returns the view to unmodified, and only redo stays enabled.
        view.undo();
        assertFalse(view.isModified());
        assertFalse(undo.isEnabled() || clear.isEnabled());
        assertTrue(redo.isEnabled());

        view.redo();
        assertTrue(view.isModified());
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // Clear also disables redo, so the undone history is discarded along with the drawing.
        view.clear();
        assertFalse(view.isModified());
        assertFalse(undo.isEnabled() || redo.isEnabled() || clear.isEnabled());

        // Outside edit mode touches draw nothing.
        view.switchEditMode(false);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 30);
        touch(view, MotionEvent.ACTION_UP, 40, 30);
        assertFalse(view.isModified());
    }
}

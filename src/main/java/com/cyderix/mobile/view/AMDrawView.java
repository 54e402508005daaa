package com.cyderix.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A surface for drawing over an image file. Each finger stroke (down, moves, up) is one step of
 * the history: undo takes back the last stroke, redo puts back the last one undone, clear drops
 * them all. The undo, redo and clear buttons are enabled only when there is something to undo,
 * redo or clear.
 */
public class AMDrawView extends View {

    // Paint of the strokes, as in AMSignatureView
    private Paint paint = new Paint();

    // The image drawn over, scaled to the size given to initData
    private Bitmap background;

    // Strokes shown, oldest first
    private List<Path> strokes = new ArrayList<Path>();
    // Strokes taken back by undo, the last one undone at the end
    private List<Path> undoneStrokes = new ArrayList<Path>();
    // The stroke under the finger, null between strokes
    private Path currentPath;
    // Whether the stroke under the finger has moved, so that it draws something
    private boolean hasMoved;

    private boolean isEditMode;

    private ImageButton undoView;
    private ImageButton redoView;
    private ImageButton clearView;

    // current x of the path
    private float cur_x;
    // current y of the path
    private float cur_y;

    public AMDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Loads the image to draw over, scaled to fit within width x height, and starts an empty
     * history. A width or height that is not a pixel size (a window's MATCH_PARENT) loads the
     * image at its own size.
     *
     * @param imagePath the image file
     * @param width     the largest width
     * @param height    the largest height
     */
    public void initData(String imagePath, int width, int height) {
        background = UIUtils.getImageThumbnail(imagePath, width, height);
        if (background == null && Utils.isNotEmpty(imagePath)) {
            background = BitmapFactory.decodeFile(imagePath);
        }
        strokes.clear();
        undoneStrokes.clear();
        currentPath = null;
        updateButtons();
        invalidate();
    }

    /**
     * Touches draw strokes only in edit mode.
     */
    public void switchEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (!isEditMode) {
            currentPath = null;
            invalidate();
        }
    }

    /**
     * Takes back the last stroke; it can be redone.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            updateButtons();
            invalidate();
        }
    }

    /**
     * Puts back the last stroke undone.
     */
    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            updateButtons();
            invalidate();
        }
    }

    /**
     * Drops every stroke, the undone ones too; the image is left as loaded.
     */
    public void clear() {
        strokes.clear();
        undoneStrokes.clear();
        currentPath = null;
        updateButtons();
        invalidate();
    }

    public void setUndoView(ImageButton undoView) {
        this.undoView = undoView;
        updateButtons();
    }

    public void setRedoView(ImageButton redoView) {
        this.redoView = redoView;
        updateButtons();
    }

    public void setClearView(ImageButton clearView) {
        this.clearView = clearView;
        updateButtons();
    }

    /**
     * True while at least one stroke is shown, i.e. the image differs from the file.
     */
    public boolean isModified() {
        return !strokes.isEmpty();
    }

    /**
     * A new bitmap of the image's size (the view's size without an image) holding the image with
     * the strokes shown; null when there is no size yet. The caller owns it and may recycle it.
     */
    public Bitmap getDrawBitmap() {
        int w = background != null ? background.getWidth() : getWidth();
        int h = background != null ? background.getHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
        return bitmap;
    }

    /**
     * activity life cycle onDestroy, recycle and free memory
     */
    public void onDestroy() {
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }
        background = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    /**
     * Draws as AMSignatureView does: each move curves from the last point to the midpoint, and a
     * move that stays on the point adds a 1-pixel line so a dot shows. A stroke joins the history
     * when the finger lifts, if it moved, and empties the redo history.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEditMode) {
            return super.onTouchEvent(event);
        }
        // Stops a scrolling parent from taking over the gesture.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                hasMoved = false;
                cur_x = x;
                cur_y = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath == null) {
                    break;
                }
                if (Math.abs(x - cur_x) > 0 || Math.abs(y - cur_y) > 0) {
                    currentPath.quadTo(cur_x, cur_y, (cur_x + x) / 2, (cur_y + y) / 2);
                    cur_x = x;
                    cur_y = y;
                } else {
                    currentPath.quadTo(cur_x, cur_y, (cur_x + (x + 1)) / 2, (cur_y + (y + 1)) / 2);
                    cur_x = x + 1;
                    cur_y = y + 1;
                }
                hasMoved = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null && hasMoved) {
                    strokes.add(currentPath);
                    undoneStrokes.clear();
                    updateButtons();
                }
                currentPath = null;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                invalidate();
                break;
        }
        return true;
    }

    private void updateButtons() {
        if (undoView != null) {
            undoView.setEnabled(!strokes.isEmpty());
        }
        if (redoView != null) {
            redoView.setEnabled(!undoneStrokes.isEmpty());
        }
        if (clearView != null) {
            clearView.setEnabled(!strokes.isEmpty());
        }
    }

}

package com.cyderix.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyderix.framework.util.AMUtils;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A drawing surface for signatures. Finger strokes build up in path and are drawn over the cached
 * bitmap, which holds a blank, background or loaded image.
 */
public class AMSignatureView extends View {

    /**
     * Background color, Default is Color.WHITE
     */
    private int clr_bg = Color.WHITE;

    /**
     * Foreground color, Default is Color.BLACK
     */
    private int clr_fg = Color.BLACK;

    /**
     * Default is false, return true if the drawn signature is modified.
     */
    private boolean isModified = false;

    // Cache current signature and save current path
    private Bitmap cachebBitmap;

    // Paint to set style of the line
    private Paint paint = new Paint();
    // Path to save the path of current signature view
    private Path path;
    // Cache current signature and save current path
    private Canvas cacheCanvas;

    // current x of the path
    private float cur_x;
    // current y of the path
    private float cur_y;

    /**
     * This is the only constructor, so code that creates the view directly must pass an
     * AttributeSet, which may be null.
     */
    public AMSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set the painter to be anti-alias
        paint.setAntiAlias(true);
        // Enable Dither
        paint.setDither(true);
        // Draw the outline of the path only
        paint.setStyle(Paint.Style.STROKE);
        // Set up the color of the line to be black
        paint.setColor(clr_fg);
        // Set up line width
        paint.setStrokeWidth(5);
        // Round joins smooth the corners between the short curve segments.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // Set up the path object
        path = new Path();
        // Set up the cache canvas
        cacheCanvas = new Canvas();

        cacheCanvas.drawColor(clr_bg);
    }

    /**
     * Draw all the lines of the path record by the user (the current signature)
     * 
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is created on first draw, or after clear(), at the measured size. A width or
        // height of 0 makes createBitmap throw.
        if (cachebBitmap == null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            cachebBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Order matters: background first, then the cached image, then the live strokes on top.
        canvas.drawColor(clr_bg);
        canvas.drawBitmap(cachebBitmap, 0, 0, null);
        // Draw the line on the path based on the paint object
        canvas.drawPath(path, paint);
    }

    /**
     * Set the path after user touches on the screen and find out the coordinate
     * x, y and set it on current view
     * 
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking over the gesture, so vertical strokes aren't turned
        // into scrolls.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set up the start point of the path
                path.moveTo(event.getX(), event.getY());
                // save the coordinate of the current point,
                // in order to draw the second line later on
                cur_x = x;
                // The last point is kept; the next move curves on from it.
                cur_y = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // get the delta of the coordinate comparing to the starting
                // point of the coordinate (the first point is cur point)
                float dx = Math.abs(x - cur_x);
                float dy = Math.abs(y - cur_y);
                // The previous point is the control point and the midpoint is the end. For
                // example, from (10,10) to (20,30) the curve ends at (15,20), so the drawn line
                // trails the finger by half a segment.
                if (dx > 0 || dy > 0) {
                    // create curve to connect these 2 points
                    // set up the end point of the path since cur point is
                    // already set
                    path.quadTo(cur_x, cur_y, (cur_x + x) / 2, (cur_y + y) / 2);// Calculate
                                                                                // the
                                                                                // middle
                                                                                // point
                                                                                // of
                                                                                // the
                                                                                // curve
                    cur_x = x;
                    cur_y = y;
                } else {
                    // This branch is reached only when both deltas are 0. It adds a 1-pixel nudge:
                    // at (10,10) the curve ends at (10.5,10.5) and the current point becomes
                    // (11,11).
                    if (dx == 0 || dy == 0) {
                        // the case where only draw a point, add 1 pixel to make
                        // a line
                        // for better visual effect
                        path.quadTo(cur_x, cur_y, (cur_x + (x + 1)) / 2, (cur_y + (y + 1)) / 2);
                        cur_x = x + 1;
                        cur_y = y + 1;
                    }
                }
                // Every move marks the view modified. A tap with no move only adds a moveTo and
                // leaves the flag unchanged.
                isModified = true;
                // Refresh the view
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * When it is to clear signature view, clean the existing drawn signature
     * view and reset all the object
     */
    public void clear() {
        // destroy the cache bitmap
        onDestroy();
        // Clearing counts as a modification, so isModified() is true afterwards even with nothing
        // drawn.
        isModified = true;
        path.reset();
        cacheCanvas.drawColor(clr_bg);
        invalidate();
    }

    /**
     * activity life cycle onDestroy, recycle and free memory
     */
    public void onDestroy() {
        // The guard makes repeated calls harmless. Setting the field to null lets onDraw create a
        // fresh bitmap.
        if (cachebBitmap != null && !cachebBitmap.isRecycled()) {
            // Recycle the bitmap to save memory
            cachebBitmap.recycle();
            cachebBitmap = null;
            System.gc();
        }
    }

    /**
     * Save file to the file system local
     * 
     * @param file_name
     *            file name
     * @param file_dir
     *            local file path
     * @param file_type
     *            0=.jpg 1=.png
     */
    public boolean savePicture(String file_name, String file_dir, int file_type) {
        // Returns false only when the output stream can't be opened. Other IO errors are printed
        // and the result stays true.
        boolean bRet = true;
        String ty = null;
        if (file_type == 0) {
            ty = ".jpg";
        } else {
            ty = ".png";
        }

        // A null directory falls back to UIUtils.getFileDir.
        String strPath = (file_dir != null) ? (file_dir) : (new String(UIUtils
                .getFileDir(this.getContext()).getPath()));
        File fPath = new File(strPath);
        if (!fPath.exists()) {
            // mkdir creates only the last directory level, and its result isn't checked.
            fPath.mkdir();
        }
        // A leading "/" and the extension are added. For example, "sig" in "/data/x" with type 1
        // becomes "/data/x/sig.png". A null name throws.
        String strFileName = (file_name.trim().startsWith("/")) ? (file_name)
                : ("/" + file_name.trim());
        File f = new File(fPath.getPath() + strFileName + ty);

        FileOutputStream fos = null;
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos = new FileOutputStream(f);
            // The old cache is dropped and rebuilt, so the snapshot shows the current strokes and
            // background.
            destroyDrawingCache();
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            Bitmap b = getDrawingCache();
            if (b != null) {
                b.compress((file_type == 0) ? Bitmap.CompressFormat.JPEG
                        : Bitmap.CompressFormat.PNG, 80, fos);
                if (!b.isRecycled()) {
                    b.recycle();
                }
                System.gc();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bRet = false;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    AMUtils.closeStreams(fos);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("AMSinatureView", "save picture error.");
            }
        }

        return bRet;
    }

    public Bitmap getDrawingCacheBitmap() {
        Bitmap b = null;
        // Null when the path holds nothing, such as before any touch or after clear(). A loaded
        // signature alone doesn't count.
        if (!path.isEmpty()) {
            destroyDrawingCache();
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            b = getDrawingCache();
        }
        return b;
    }

    /**
     * 改原来的签名
     * 
     * @param file_name
     * @param file_path
     * @param file_type
     * @return true if the saved signature was loaded
     */
    public boolean editPicture(String file_name, String file_path, int file_type) {
        boolean bRet = false;

        // The file is named as in savePicture. If loading fails, the field becomes null and onDraw
        // creates a blank bitmap instead.
        cachebBitmap = getLoacalBitmap(file_name, file_path, file_type);
        if (cachebBitmap != null) {
            cacheCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            invalidate();
            bRet = true;
        }
        return bRet;
    }

    /**
     * Init background image.
     * 
     * @param file_path
     * @param width
     * @param height
     * @return true if the background was set
     */
    public boolean initBackground(String file_path, int width, int height) {
        boolean bRet = false;
        // With an empty path an existing bitmap is kept; only a null one is replaced by a blank
        // width × height bitmap.
        if (Utils.isNotEmpty(file_path)) {
            cachebBitmap = UIUtils.getImageThumbnail(file_path, width, height, true);
        }
        if (cachebBitmap == null) {
            cachebBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // copy with true yields a mutable ARGB_8888 bitmap.
        cachebBitmap = Bitmap.createBitmap(cachebBitmap).copy(Bitmap.Config.ARGB_8888, true);
        if (cachebBitmap != null) {
            cacheCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            invalidate();
            bRet = true;
        }
        return bRet;
    }

    /**
     * read local file and return a bitmap object
     * 
     * @param file_name
     *            file name
     * @param file_dir
     *            local file path
     * @param file_type
     *            0=.jpg 1=.png
     * @return bitmap object
     */
    private Bitmap getLoacalBitmap(String file_name, String file_dir, int file_type) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution.
            opt.inSampleSize = 1;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inPurgeable = true; // 同时设置才会有效
            opt.inInputShareable = true;// 当系统内存不够时候图片自动被回收
            String ty = null;
            if (file_type == 0) {
                ty = ".jpg";
            } else {
                ty = ".png";
            }
            String strPath = (file_dir != null) ? (file_dir) : (new String("/sdcard/HBImg/"));
            File fPath = new File(strPath);
            if (!fPath.exists()) {
                fPath.mkdir();
            }
            String strFileName = (file_name.trim().startsWith("/")) ? (file_name)
                    : ("/" + file_name.trim());
            fis = new FileInputStream(fPath.getPath() + strFileName + ty);

            // Null if the data can't be decoded; a missing file is logged and also gives null.
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("AMSinatureView", "load picture error.");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Nothing shown here resets this to false.
     */
    public boolean isModified() {
        return isModified;
    }

    /**
     * Holds the background or loaded image only; the live strokes in path are not part of it.
     */
    public Bitmap getDrawBitmap() {
        return cachebBitmap;
    }

}

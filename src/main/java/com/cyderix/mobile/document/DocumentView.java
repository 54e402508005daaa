/*
 * Lays pages out in a vertical strip, each as wide as the view times the zoom and as tall as that
 * width times its height-to-width ratio. Each page in sight is drawn from its bitmap, or as a
 * white blank until one arrives. Drag, fling and pinch gestures move or zoom the strip; during a
 * pinch the pages only stretch, and decoding waits for the commit. Each Page serves as its own
 * decode key and callback, and the progress model goes up for each started decode and down for
 * each finished or stopped one. setDecodeService must be called before showDocument.
 */
package com.cyderix.mobile.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.cyderix.mobile.document.events.ZoomListener;
import com.cyderix.mobile.document.models.CurrentPageModel;
import com.cyderix.mobile.document.models.DecodingProgressModel;
import com.cyderix.mobile.document.models.ZoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pages of a document one below the other, as wide as the view times the zoom. Dragging
 * scrolls, pinching zooms through the ZoomModel; the pages in sight are decoded by the DecodeService
 * once a zoom is committed.
 */
public class DocumentView extends View implements ZoomListener
{
    private final ZoomModel zoomModel;
    private final DecodingProgressModel progressModel;
    private final CurrentPageModel currentPageModel;
    private final List<Page> pages = new ArrayList<Page>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private DecodeService decodeService;
    /**
     * True between a zoom change and its commit; updateVisiblePages does nothing meanwhile, so no
     * decodes start at passing zooms.
     */
    private boolean zooming;

    public DocumentView(Context context, ZoomModel zoomModel, DecodingProgressModel progressModel, CurrentPageModel currentPageModel)
    {
        super(context);
        this.zoomModel = zoomModel;
        this.progressModel = progressModel;
        this.currentPageModel = currentPageModel;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // A new touch stops a running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // The distances are the last position minus the new one, so adding them moves the
                // content with the finger; scrollTo clamps the result.
                scrollTo(getScrollX() + (int) distanceX, getScrollY() + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                // The velocity is negated because the scroll offset moves against the finger; the
                // fling is bounded to the scroll range and stepped in computeScroll.
                scroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY, 0, getMaxScrollX(), 0, getMaxScrollY());
                postInvalidate();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Each scale step multiplies the zoom by its factor: zoom 1.0 followed by factors
                // 1.1 and 1.1 gives 1.21.
                DocumentView.this.zoomModel.setZoom(DocumentView.this.zoomModel.getZoom() * detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector)
            {
                // Ends the pinch; commitZoom is where decoding resumes.
                DocumentView.this.zoomModel.commit();
            }
        });
        setBackgroundColor(Color.GRAY);
    }

    public void setDecodeService(DecodeService decodeService)
    {
        this.decodeService = decodeService;
    }

    /**
     * Lays out the pages of the opened document from the top and decodes those in sight.
     */
    public void showDocument()
    {
        // The old pages stop their decodes and free their bitmaps before the list is rebuilt.
        for (Page page : pages)
        {
            page.recycle();
        }
        pages.clear();
        for (int i = 0; i < decodeService.getPageCount(); i++)
        {
            // The ratio is height over width, with the width held at 1 or more so that a zero
            // width cannot make the ratio infinite.
            pages.add(new Page(i, (float) decodeService.getPageHeight(i) / Math.max(decodeService.getPageWidth(i), 1)));
        }
        scrollTo(0, 0);
        // The layout comes before updateVisiblePages, because visibility is read from the page
        // bounds.
        layoutPages();
        updateVisiblePages();
        invalidate();
    }

    @Override
    public void zoomChanged(float newZoom, float oldZoom)
    {
        zooming = true;
        // For example, going from zoom 1 to 2 in a view 1000 high scrolled to 500, the middle
        // point at 1000 moves to 2000, so the new scroll is 2000 - 500 = 1500.
        float ratio = newZoom / oldZoom;
        // The pages are laid out at the new zoom first, so the clamping in scrollTo uses the new
        // extent.
        layoutPages();
        // Keeps the point at the middle of the view where it is.
        scrollTo((int) ((getScrollX() + getWidth() / 2f) * ratio - getWidth() / 2f),
                (int) ((getScrollY() + getHeight() / 2f) * ratio - getHeight() / 2f));
        invalidate();
    }

    @Override
    public void commitZoom()
    {
        // Pages in sight are decoded here, at the committed zoom.
        zooming = false;
        updateVisiblePages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The scale detector sees every event; drag and fling are handled only when no pinch is
        // under way, so two fingers do not also drag.
        scaleDetector.onTouchEvent(ev);
        if (!scaleDetector.isInProgress())
        {
            gestureDetector.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y)
    {
        // Clamps each axis to the range 0 to max, so drags, flings and zoom changes stay inside
        // the strip.
        super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    public void computeScroll()
    {
        // Steps a running fling; postInvalidate asks for another frame until the scroller ends.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // The current page is the first one whose bottom lies below the view's top: with pages
        // 1000 tall and scrollY 1500, page 0 (bottom 1000) is skipped and page 1 (bottom 2000) is
        // current.
        for (Page page : pages)
        {
            if (page.bounds.bottom > t)
            {
                currentPageModel.setCurrentPageIndex(page.index);
                break;
            }
        }
        updateVisiblePages();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Page widths follow the view width, so a size change lays the pages out again and then
        // clamps the scroll position to the new range.
        layoutPages();
        scrollTo(getScrollX(), getScrollY());
        updateVisiblePages();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        for (Page page : pages)
        {
            if (!isVisible(page))
            {
                continue;
            }
            if (page.bitmap != null)
            {
                // The bitmap is stretched into the bounds, so during a pinch an older bitmap made
                // at another zoom is scaled to fit.
                canvas.drawBitmap(page.bitmap, null, page.bounds, paint);
            }
            else
            {
                canvas.drawRect(page.bounds, paint);
            }
        }
    }

    private void layoutPages()
    {
        // Every page spans the full zoomed width, and each top is the running sum of the heights
        // above it: a 1000-wide view at zoom 1.5 gives a page with ratio 1.4 a size of 1500 by
        // 2100.
        float width = getWidth() * zoomModel.getZoom();
        float top = 0;
        for (Page page : pages)
        {
            page.bounds.set(0, top, width, top + width * page.aspectRatio);
            top = page.bounds.bottom;
        }
    }

    /**
     * Decodes the pages in sight that lack a bitmap at the current zoom and frees the others.
     */
    private void updateVisiblePages()
    {
        // Nothing is decoded without a service, during a pinch, or before the view has a width.
        if (decodeService == null || zooming || getWidth() == 0)
        {
            return;
        }
        float zoom = zoomModel.getZoom();
        for (Page page : pages)
        {
            // Pages out of sight give up their bitmaps and decodes; pages in sight are decoded
            // when they have no bitmap or one made at another zoom, unless a decode is already
            // running.
            if (!isVisible(page))
            {
                page.recycle();
            }
            else if (!page.decoding && (page.bitmap == null || page.bitmapZoom != zoom))
            {
                page.decode(zoom);
            }
        }
    }

    private boolean isVisible(Page page)
    {
        // A page is in sight when it overlaps the band from scrollY to scrollY plus the view
        // height; an edge that only touches the band does not count.
        return page.bounds.bottom > getScrollY() && page.bounds.top < getScrollY() + getHeight();
    }

    private int getMaxScrollX()
    {
        // The horizontal range is the zoomed width minus the view width, so it is 0 at zoom 1 or
        // below.
        return Math.max(0, (int) (getWidth() * zoomModel.getZoom()) - getWidth());
    }

    private int getMaxScrollY()
    {
        // The vertical range is the bottom of the last page minus the view height, and 0 when
        // there are no pages.
        return pages.isEmpty() ? 0 : Math.max(0, (int) pages.get(pages.size() - 1).bounds.bottom - getHeight());
    }

    /**
     * A page, its place in the view and its decoded bitmap.
     */
    private class Page implements DecodeService.DecodeCallback
    {
        final int index;
        final float aspectRatio;
        final RectF bounds = new RectF();
        Bitmap bitmap;
        /**
         * The zoom the bitmap was requested at; it is set when the decode starts, not when it
         * ends.
         */
        float bitmapZoom;
        /**
         * True from decode until decodeComplete or recycle, so a page never has two decodes
         * counted at once.
         */
        boolean decoding;

        Page(int index, float aspectRatio)
        {
            this.index = index;
            this.aspectRatio = aspectRatio;
        }

        void decode(float zoom)
        {
            // The page passes itself as both key and callback, so a later request or stop for the
            // same page replaces or cancels this one.
            decoding = true;
            bitmapZoom = zoom;
            progressModel.increase();
            decodeService.decodePage(this, index, this, zoom);
        }

        @Override
        public void decodeComplete(Bitmap bitmap)
        {
            decoding = false;
            progressModel.decrease();
            // The old bitmap stays on screen while the new one decodes, and is freed only now.
            if (this.bitmap != null)
            {
                this.bitmap.recycle();
            }
            this.bitmap = bitmap;
            invalidate();
            // A page that could not be decoded is not asked for again at once, which would repeat
            // without end; it is tried again when the view next updates its pages.
            if (bitmap != null)
            {
                // This checks again in case the scroll or zoom changed while the decode ran.
                updateVisiblePages();
            }
        }

        void recycle()
        {
            // A running decode is stopped and uncounted here, because its decodeComplete will no
            // longer come once its entry is removed.
            if (decoding)
            {
                decoding = false;
                progressModel.decrease();
                decodeService.stopDecoding(this);
            }
            if (bitmap != null)
            {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}

/*
 * Runs page decodes on one background thread, one after another, and posts each result back to the
 * main thread. decodingFutures maps each caller's key to its latest task. Putting a new task
 * cancels the old one, and stopDecoding removes and cancels it. The posted main-thread step hands
 * a bitmap over only if its task is still the one mapped. setContentResolver and open must come
 * before decodePage, and so must setContainerView, because the target width is read from that
 * view.
 */
package com.cyderix.mobile.document;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyderix.mobile.document.codec.CodecContext;
import com.cyderix.mobile.document.codec.CodecDocument;
import com.cyderix.mobile.document.codec.CodecPage;
import com.cyderix.mobile.document.utils.PathFromUri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * DecodeService over a CodecContext: pages are decoded one at a time on a background thread and the
 * bitmaps handed back on the main thread.
 */
public class DecodeServiceBase implements DecodeService
{
    private final CodecContext codecContext;
    /**
     * One thread decodes pages in the order they were asked for; a cancelled task that has not yet
     * started does nothing when its turn comes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor, since decodePage, stopDecoding, recycle and the posted
     * main-thread step all touch it.
     */
    private final Map<Object, Future<?>> decodingFutures = new HashMap<Object, Future<?>>();
    private ContentResolver contentResolver;
    private DocumentView containerView;
    private CodecDocument document;

    public DecodeServiceBase(CodecContext codecContext)
    {
        this.codecContext = codecContext;
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver)
    {
        this.contentResolver = contentResolver;
        codecContext.setContentResolver(contentResolver);
    }

    @Override
    public void setContainerView(DocumentView containerView)
    {
        this.containerView = containerView;
    }

    @Override
    public void open(Uri fileUri)
    {
        document = codecContext.openDocument(PathFromUri.retrieve(contentResolver, fileUri));
    }

    @Override
    public void decodePage(final Object decodeKey, final int pageIndex, final DecodeCallback decodeCallback, final float zoom)
    {
        // Read when the request is made, not when it runs; a view not yet laid out still gives a
        // base width of 1, not 0.
        final int targetWidth = Math.max(containerView.getWidth(), 1);
        final FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>()
        {
            @Override
            public Bitmap call()
            {
                CodecPage page = document.getPage(pageIndex);
                page.waitForDecode();
                // Keeps the page's aspect: with targetWidth 720, zoom 1.5 and a 600 by 800 page,
                // width is 1080 and height is 1080 * 800 / 600 = 1440.
                int width = Math.round(targetWidth * zoom);
                int height = Math.round((float) width * page.getHeight() / Math.max(page.getWidth(), 1));
                return page.renderBitmap(width, height, new RectF(0, 0, 1, 1));
            }
        })
        {
            @Override
            protected void done()
            {
                // done runs when the task ends, whether it ran or was cancelled; a cancelled task
                // posts nothing.
                if (isCancelled())
                {
                    return;
                }
                final FutureTask<Bitmap> finished = this;
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A request stopped or replaced meanwhile is not handed back.
                        synchronized (decodingFutures)
                        {
                            if (decodingFutures.get(decodeKey) != finished)
                            {
                                return;
                            }
                            decodingFutures.remove(decodeKey);
                        }
                        Bitmap bitmap;
                        try
                        {
                            // get does not block here, since the task is done; it throws if call
                            // threw.
                            bitmap = finished.get();
                        }
                        catch (Exception e)
                        {
                            // The page could not be decoded: it is handed back without a bitmap.
                            bitmap = null;
                        }
                        decodeCallback.decodeComplete(bitmap);
                    }
                });
            }
        };
        synchronized (decodingFutures)
        {
            // A second request under the same key replaces the first. cancel(false) does not
            // interrupt a decode already running, but that decode's result is later dropped by the
            // identity check.
            Future<?> previous = decodingFutures.put(decodeKey, task);
            if (previous != null)
            {
                previous.cancel(false);
            }
        }
        executor.execute(task);
    }

    @Override
    public void stopDecoding(Object decodeKey)
    {
        synchronized (decodingFutures)
        {
            Future<?> future = decodingFutures.remove(decodeKey);
            if (future != null)
            {
                // A decode already running is left to finish; its posted step then finds no entry
                // for the key and hands nothing back.
                future.cancel(false);
            }
        }
    }

    @Override
    public int getPageCount()
    {
        // Zero before open, so a view lays out no pages.
        return document != null ? document.getPageCount() : 0;
    }

    @Override
    public int getPageWidth(int pageIndex)
    {
        // Needs an opened document, as does getPageHeight.
        return document.getPage(pageIndex).getWidth();
    }

    @Override
    public int getPageHeight(int pageIndex)
    {
        return document.getPage(pageIndex).getHeight();
    }

    @Override
    public void recycle()
    {
        // shutdownNow interrupts the running decode and drops queued ones. The wait keeps the
        // document from being freed while a decode may still be using it.
        executor.shutdownNow();
        try
        {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag; the document is freed anyway.
            Thread.currentThread().interrupt();
        }
        synchronized (decodingFutures)
        {
            decodingFutures.clear();
        }
        if (document != null)
        {
            document.recycle();
            document = null;
        }
        codecContext.recycle();
    }
}

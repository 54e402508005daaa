/*
 * Builds a swipeable pager of attachment pages from a list of documents and lets callers read and
 * change the selected page. initData turns each document's source path into one page: videos
 * become a thumbnail with a video icon on top, images become a zoomable thumbnail, and other types
 * show a bitmap from UIUtils.transformBitmap. Taps on video and other pages open the attachment.
 * Thumbnail size comes from the display metrics unless setScreenWidth or setScreenHeight supplied
 * a positive value first, so those setters must be called before initData to take effect.
 * refreshAdapter rebuilds all pages and then selects one.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.mobile.adapter.ViewPagerAdapter;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uibase.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of images of a record. <br>
 * we use ViewPager with ZoomableImageView to implement it
 */
public class AMImageView extends AMView {

    /**
     * Kept from the constructor argument and used for every view, resource and UIUtils call made
     * while building pages.
     */
    private Context mContext;

    private ViewPager viewPager;

    /**
     * Held so it can be applied to the pager whenever one exists.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private PagerAdapter viewPagerAdapter;

    /**
     * Zero means no override, so initData uses the display's pixel width instead.
     */
    private int screenWidth=0;

    /**
     * Zero means no override, so initData uses the display's pixel height instead.
     */
    private int screenHeight=0;


    public AMImageView(Context context) {
        super(context);
        createView(context);
    }

    public AMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public AMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context);
    }

    /**
     * Inflates the pager layout into this view and keeps the ViewPager found in it; every later
     * pager call relies on that lookup.
     */
    protected void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.image_viewpager, this);
        mContext = context;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // At construction the listener field has not been set yet, so this installs null;
        // setOnPageChangeListener later forwards the real listener.
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }


    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;

        if (viewPager != null) {
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * Returns 0 when no pager exists, the same value as the first page.
     */
    public int getCurrentItem() {
        if (viewPager != null)
            return viewPager.getCurrentItem();
        else
            return 0;
    }

    public void setCurrentItem(int id) {
        if (viewPager != null) {
            viewPager.setCurrentItem(id);
            viewPager.invalidate();
        }
    }

    /**
     * Counts the pages of the adapter that initData installed.
     */
    public int getItemsCount() {
        if (viewPager != null) {
            return viewPager.getAdapter().getCount();
        } else
            return 0;
    }



    /**
     * Pages are rebuilt first and the selection is applied afterwards, because installing a new
     * adapter replaces the pages the old index referred to.
     */
    public void refreshAdapter(int item, List<DocumentModel> datas) {
        initData(datas);
        viewPager.setCurrentItem(item);
    }

    public void setScreenWidth(int screenWidth){
        this.screenWidth=screenWidth;
    }

    public void setScreenHeight(int screenHeight){
        this.screenHeight=screenHeight;
    }

    /**
     * initialize data for ViewPager
     */
    public void initData(List<DocumentModel> datas) {
        // One view per page, in document order; handed to the adapter at the end.
        List<View> mListViews = new ArrayList<View>();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        int width=dm.widthPixels;
        int height=dm.heightPixels;

        // Example: on a 1080x1920 display with setScreenWidth(540) called earlier, thumbnails are
        // requested at 540x1920.
        if(screenWidth>0){
            width=screenWidth;
        }

        if(screenHeight>0){
            height=screenHeight;
        }



        for (int i = 0; i < datas.size(); i++) {
            try {
                String url = datas.get(i).getSourceFilePath();
                // Documents with an empty or null source path add no page, so later pages shift
                // down by one index.
                if (!TextUtils.isEmpty(url)) {
                    // content: URIs are resolved to a file path first, since the MIME check and
                    // thumbnail loaders below work on file paths.
                    if (url.startsWith("content:")) {
                        url = UIUtils.getPath(mContext, Uri.parse(url));
                    }

                    // Final copy so the click listeners below can capture the resolved path.
                    final String path=url;
                    File file=new File(url);
                    String mimeType= UIUtils.getMimeType(file);

                    // The MIME prefix picks the page kind; if mimeType is null, startsWith throws
                    // and the catch below adds a placeholder page.
                    if(mimeType.startsWith("video")){
                        Bitmap bitmap=UIUtils.getVideoThumbnail(url,width,height, MediaStore.Video.Thumbnails.MINI_KIND);
                        // A missing thumbnail falls back to the empty_photo drawable so the page
                        // is never blank.
                        if(bitmap==null){
                            bitmap= BitmapFactory.decodeResource(mContext.getResources(),R.drawable.empty_photo);
                        }

                        ImageView imageView = new ImageView(mContext);
                        // The video icon is the foreground, centered and unscaled, over the
                        // thumbnail set as the background.
                        imageView.setImageResource(R.drawable.icon_video_mini);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        imageView.setBackground(new BitmapDrawable(getResources(), bitmap));

                        imageView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                UIUtils.viewAttachment(mContext, path);
                            }
                        });

                        imageView.invalidate();
                        mListViews.add(imageView);
                    }else if(mimeType.startsWith("image")){

                        Bitmap bitmap=UIUtils.getImageThumbnail(url,width,height);
                        if(bitmap==null){
                            bitmap= BitmapFactory.decodeResource(mContext.getResources(),R.drawable.empty_photo);
                        }

                        // Images get a zoomable view and no click listener, so taps on these pages
                        // do not open the attachment.
                        ZoomableImageView imageView = new ZoomableImageView(mContext);

                        imageView.setImageBitmap(bitmap);
                        imageView.invalidate();
                        mListViews.add(imageView);
                    }else{

                        // Neither video nor image: the bitmap comes from UIUtils.transformBitmap
                        // and taps open the file with UIUtils.viewAttachment.
                        Bitmap bitmap= UIUtils.transformBitmap(mContext, path);

                        ImageView imageView = new ImageView(mContext);
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);

                        imageView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                UIUtils.viewAttachment(mContext, path);
                            }
                        });

                        imageView.invalidate();
                        mListViews.add(imageView);
                    }

                }
            }catch(Throwable e){
                // Any failure for one document, such as a null path from the content: lookup
                // making new File throw, is contained here so the rest still get pages. Example:
                // three documents where the second fails give pages doc0, placeholder, doc2.
                e.printStackTrace();
                // Keep a placeholder page so page indices still match document indices.
                ImageView placeholder = new ImageView(mContext);
                placeholder.setImageResource(R.drawable.empty_photo);
                placeholder.setScaleType(ImageView.ScaleType.CENTER);
                mListViews.add(placeholder);
            }
        }



        // A new adapter replaces any previous one on every call, so the pager shows only the pages
        // built in this call.
        viewPagerAdapter = new ViewPagerAdapter(mContext, mListViews);
        viewPager.setAdapter(viewPagerAdapter);

    }
}

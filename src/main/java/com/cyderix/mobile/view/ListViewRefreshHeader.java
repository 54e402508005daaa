/*
 * Implements pull-to-refresh for a ListView: an inflated header row is added above the list and
 * hidden by a top padding of minus HEADERHEIGHT, then grown as the user drags down while the first
 * row is visible. The touch and scroll callbacks, registered by setListView, drive a state value
 * in mworkStatus (normal, touch-down, refreshing). That state picks which header widgets are shown
 * and whether releasing the finger starts a refresh through the callback. A background thread
 * posts messages to the Handler, which shrinks the header step by step on the Handler's thread.
 * setListView must be called before initView, and initView must run before the header is touched
 * or shown.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderix.mobile.impl.HeaderRefreshingCallback;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.uibase.R;

import java.util.Date;

public class ListViewRefreshHeader implements OnScrollListener,
        View.OnTouchListener {

    private Context context;
    private ListView mListView;
    private HeaderRefreshingCallback mCallback;
    /**
     * Position of the first visible row, updated by onScroll; the value 0 means the header row
     * added in initView is on screen, which is the "list at top" test for pulling.
     */
    private int firstItem;
    private int lastItem;
    /**
     * Last state from onScrollStateChanged; a pull only counts while it equals
     * SCROLL_STATE_TOUCH_SCROLL.
     */
    private int currentScrollStatus;
    /**
     * Y reference for the drag; it is reset after each accepted move step, so each delta is
     * measured from the previous step, not from the first touch.
     */
    private float downPosition;
    private float currentPosition;
    private boolean refreshEnabled;
    private View downView;
    private LinearLayout headerView;
    public static final String UPDATE_TIME_FILE_NAME = "lastupdatetime";
    /**
     * Holds NONMOL_STATUS, TOUCH_DOWN or REFLASHING, and is written by touch handling, by the
     * Handler and by the public methods.
     */
    private int mworkStatus;
    private TextView updateTimeView;
    private TextView mReflashingTextView;
    private TextView mReleaseTextView;
    private ProgressBar progressBarRefreshing;
    private ImageView progressBarUp;
    /**
     * These repeat OnScrollListener's values, but the comparisons below use OnScrollListener's own
     * constants.
     */
    public static final int SCROLL_STATE_IDLE = 0; 
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1; 
    public static final int SCROLL_STATE_FLING = 2;

    private static final int TOUCH_DOWN = 1;
    private static final int NONMOL_STATUS = 0;
    private static final int REFLASHING = 2;

    private static final int MSG_REDUCE_HEADER = 1;
    private static final int MSG_REFRESH_FINISH = 2;
    private static final int MSG_SCROLL_TO_TOP = 3;

    /**
     * Header sizes in pixels, since they are written straight into LayoutParams.height.
     */
    private static final int HEADERHEIGHT = 80;
    private static final int MAX_DOWN_HEADERHEIGHT = 200;
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs this object; that thread must be the UI thread for the layout changes to run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REDUCE_HEADER:
                LayoutParams lp = headerView.getLayoutParams();
                // Each message shrinks the header by 50 px. For example, while refreshing, 200
                // becomes 150, then 100; the next step gives 50, which is under 80, so it is held
                // at 80. In the normal state it drops to 0 instead.
                lp.height = headerView.getHeight() - 50;
                if (lp.height < HEADERHEIGHT && mworkStatus == REFLASHING) {
                    lp.height = HEADERHEIGHT;
                } else if (lp.height < HEADERHEIGHT
                        && mworkStatus == NONMOL_STATUS) {
                    lp.height = 0;
                }
                // While refreshing, zero padding keeps the header fully visible as it shrinks.
                mListView.setPadding(0, mworkStatus == REFLASHING ? 0 : -HEADERHEIGHT, 0, 0);
                headerView.setLayoutParams(lp);
                break;
            case MSG_REFRESH_FINISH:
                // Puts the state back to normal and collapses the header out of view.
                mworkStatus = NONMOL_STATUS;
                displayNormalView();
                break;
            case MSG_SCROLL_TO_TOP:
                // Refresh is checked again when the message is handled, so disabling it in the
                // meantime cancels the scroll.
                if (isRefreshEnabled()) {
                    mListView.setSelection(0);
                }
                break;
            default:
                break;
            }
        }
    };
    
    public ListViewRefreshHeader(Context context) {
        this.context = context;
    }

    /**
     * Registers this object as both the scroll and the touch listener, replacing any listeners
     * already set on the list.
     */
    public void setListView(
            final ListView listView) {
        this.mListView = listView;
        mListView.setOnScrollListener(this);
        mListView.setOnTouchListener(this);
    }

    public void setRefreshCallback(HeaderRefreshingCallback callback) {
        this.mCallback = callback;
    }

    public void initView() {
        if (mListView == null) {
            // Fails fast because the header is inflated against mListView and added to it.
            throw new IllegalStateException(
                    "it must be called after setListView.");
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the list as parent but not attaching gives the header list layout params,
        // so the later height changes have params to write.
        headerView = (LinearLayout) inflater.inflate(
                R.layout.refresh_header, mListView, false);
        // The height is set to 80 before padding is applied, so the padding of minus 80 hides the
        // header exactly.
        setRowHeight();
        mListView.addHeaderView(headerView, null, false);
        mListView.setPadding(0, -HEADERHEIGHT, 0, 0);

        updateTimeView = (TextView) headerView
                .findViewById(R.id.update_time);
        
        mReleaseTextView = (TextView) headerView.findViewById(R.id.refresh_header_release);
        // Starting widgets: the pull text and down arrow are shown; the refreshing text, spinner
        // and up arrow are hidden.
        mReleaseTextView.setVisibility(View.VISIBLE);
        mReflashingTextView = (TextView) headerView
                .findViewById(R.id.refresh_header_reflashing);
        mReflashingTextView.setVisibility(View.GONE);

        progressBarRefreshing = (ProgressBar) headerView
                .findViewById(R.id.refresh_header_bar);
        progressBarRefreshing.setVisibility(View.GONE);

        progressBarUp = (ImageView) headerView
                .findViewById(R.id.refresh_header_bar_up);
        progressBarUp.setVisibility(View.GONE);
        downView = headerView.findViewById(R.id.refresh_header_bar_down);
        downView.setVisibility(View.VISIBLE);
        mworkStatus = NONMOL_STATUS;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        firstItem = firstVisibleItem;
        // Example: first visible 3 with 5 visible rows gives lastItem 7.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollStatus = scrollState;
        int count = mListView.getAdapter().getCount() - 1;
        if (lastItem >= count && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onTouch returns false in every case, so the ListView still receives each event and
        // scrolls as usual.
        if (isRefreshEnabled()) {
            // Entering TOUCH_DOWN needs the list at the top, an active touch scroll and no refresh
            // running; this is checked on every event, before the action is examined.
            if (firstItem == 0
                    && currentScrollStatus == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    && mworkStatus == NONMOL_STATUS) {
                mworkStatus = TOUCH_DOWN;
            }
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Release starts a refresh only if at least HEADERHEIGHT of the header was pulled
                // into view.
                if (mworkStatus == TOUCH_DOWN && firstItem == 0
                        && headerView.getHeight() + mListView.getPaddingTop() >= HEADERHEIGHT) {
                    mworkStatus = REFLASHING;
                    displayRefreshingView();
                    // The shrink to HEADERHEIGHT is started before the callback runs.
                    reduceHeaderView();
                    refresh();
                } else if (mworkStatus == REFLASHING) {
                    // Already refreshing: the header shrinks back to 80, and is restored to 80 if
                    // it is shorter.
                    mworkStatus = REFLASHING;
                    reduceHeaderView();
                    if (headerView.getHeight() < HEADERHEIGHT) {
                        setRowHeight();
                    }
                } else {
                    // Any other release returns to normal; a partly shown header also gets its
                    // hiding padding back, while a taller one only has its height set to 0.
                    mworkStatus = NONMOL_STATUS;
                    if (headerView.getHeight() < HEADERHEIGHT
                            && headerView.getHeight() > 0) {
                        displayNormalView();
                    } else {
                        initHeaderHeight();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentPosition = event.getY();
                // A positive delta means the finger moved down; upward moves and steps of 4 px or
                // less leave downPosition unchanged, so they build up until a later step exceeds 4
                // px.
                float daltY = currentPosition - downPosition;
                if (daltY > 4.0) {
                    downPosition = currentPosition;
                    if (currentScrollStatus == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                            && mworkStatus == TOUCH_DOWN && firstItem == 0) {
                        if (headerView.getHeight() < MAX_DOWN_HEADERHEIGHT) {
                            displayReleaseView();
                        } else if (headerView.getHeight() >= MAX_DOWN_HEADERHEIGHT
                                && progressBarUp.getVisibility() != View.VISIBLE) {
                            displayReleaseUpView();
                        }
                        // The header grows by half the finger travel, truncated: a 9 px step adds
                        // 4 px.
                        addHeaderView(daltY / 2);
                    } else if (currentScrollStatus == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                            && mworkStatus == REFLASHING && firstItem == 0) {
                        displayRefreshingView();
                        addHeaderView(daltY / 2);
                    } else if (firstItem != 0) {
                        // Once the list is no longer at the top, the header is collapsed.
                        initHeaderHeight();
                    }
                }
                break;
            }
        }
        return false;
    }

    public void setRowHeight() {
        this.setRowHeight(HEADERHEIGHT);
    }

    public void setRowHeight(int height) {
        LayoutParams lp = headerView.getLayoutParams();
        if (lp != null) {
            // Capped at MAX_DOWN_HEADERHEIGHT.
            lp.height = height > MAX_DOWN_HEADERHEIGHT ? MAX_DOWN_HEADERHEIGHT : height;
            headerView.setLayoutParams(lp);
        }
    }

    public void addHeaderView(float daltY) {
        LayoutParams lp = headerView.getLayoutParams();
        if (lp != null) {
            // The new height is based on the current measured height, so repeated calls
            // accumulate.
            lp.height = headerView.getHeight() + (int) daltY;
            if (lp.height > MAX_DOWN_HEADERHEIGHT) {
                lp.height = MAX_DOWN_HEADERHEIGHT;
            }
            headerView.setLayoutParams(lp);
        }
    }

    public void reduceHeaderView(float daltY) {
        LayoutParams lp = headerView.getLayoutParams();
        if (lp != null) {
            // daltY is added, so a negative value shrinks the header; the result is floored at 0.
            lp.height = headerView.getHeight() + (int) daltY;
            if (lp.height < 0) {
                lp.height = 0;
            }
            headerView.setLayoutParams(lp);
        }
    }

    public void displayRefreshingView() {
        // Zero padding reveals the whole header; the spinner and refreshing text replace the
        // arrows and pull text.
        mListView.setPadding(0, 0, 0, 0);
        headerView.setVisibility(View.VISIBLE);
        mReleaseTextView.setVisibility(View.GONE);
        
        updateTimeView.setVisibility(View.VISIBLE);
        mReflashingTextView.setVisibility(View.VISIBLE);
        progressBarUp.setVisibility(View.GONE);
        progressBarUp.clearAnimation();
        progressBarRefreshing.setVisibility(View.VISIBLE);
        downView.setVisibility(View.GONE);
        getUpdateLastRefreshTime();
    }

    public void displayReleaseView() {
        // With padding of minus 80, only the part of the header taller than 80 px is visible while
        // the user pulls.
        mListView.setPadding(0, -HEADERHEIGHT, 0, 0);
        headerView.setVisibility(View.VISIBLE);
        
        mReleaseTextView.setVisibility(View.VISIBLE);
        mReleaseTextView.setText(context.getString(R.string.pull_to_refresh));
        updateTimeView.setVisibility(View.VISIBLE);
        mReflashingTextView.setVisibility(View.GONE);
        progressBarRefreshing.setVisibility(View.GONE);
        progressBarUp.setVisibility(View.GONE);
        progressBarUp.clearAnimation();
        downView.setVisibility(View.VISIBLE);
        getUpdateLastRefreshTime();
    }

    public void getUpdateLastRefreshTime() {
    }
    
    public void displayReleaseUpView() {
        // Zero padding shows the full header, and the up arrow is animated to prompt a release.
        mListView.setPadding(0, 0, 0, 0);
        headerView.setVisibility(View.VISIBLE);
        mReleaseTextView.setVisibility(View.VISIBLE);
        mReleaseTextView.setText(context.getString(R.string.release_to_refresh));
        updateTimeView.setVisibility(View.VISIBLE);
        mReflashingTextView.setVisibility(View.GONE);
        progressBarRefreshing.setVisibility(View.GONE);
        progressBarUp.setAnimation(arrayAnim());
        progressBarUp.setVisibility(View.VISIBLE);
        downView.setVisibility(View.GONE);
    }

    public RotateAnimation arrayAnim() {
        // Turns the arrow from 180 to 360 degrees about its centre over 200 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(200);
    
        return rotateAnimation;
    }

    public void displayNormalView() {
        // Sets the height to 0 and restores the padding that hides the header row.
        initHeaderHeight();
        mListView.setPadding(0, -HEADERHEIGHT, 0, 0);
    }

    public void initHeaderHeight() {
        LayoutParams lp = headerView.getLayoutParams();
        if (lp != null) {
            // Only the height changes; the list padding is left as it is.
            lp.height = 0;
            headerView.setLayoutParams(lp);
        }
    }

    public void refreshFinish(boolean success) {
        // Resets the state and hides the header with padding, then drops queued shrink messages so
        // they do not keep resizing it.
        mworkStatus = NONMOL_STATUS;
        mListView.setPadding(0, -HEADERHEIGHT, 0, 0);
        handler.removeMessages(MSG_REDUCE_HEADER);
    }

    public void reduceHeaderView() {
        // Polls the measured height, posting one shrink message about every 5 ms until the height
        // is at most 80; all resizing happens in the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (headerView.getHeight() > HEADERHEIGHT) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(MSG_REDUCE_HEADER);
                }
            }
        }).start();
    }

    public void refresh() {
        // With no callback set, the refresh is silently skipped.
        if (mCallback != null) {
            mCallback.onRefresh();
        }
    }
    
    /**
     * Starts the refreshing display without a drag and without calling the callback; it is ignored
     * when refresh is disabled or already running. From the normal state the header is first sized
     * to 80; from TOUCH_DOWN it keeps its dragged height.
     */
    public void showRefreshHeader(final boolean scrollToTop) {
        if (isRefreshEnabled() && mworkStatus != REFLASHING) {
            int oldStatus = mworkStatus;
            mworkStatus = REFLASHING;
            if (oldStatus == NONMOL_STATUS) {
                setRowHeight();
                displayRefreshingView();
            } else if (oldStatus == TOUCH_DOWN) {
                displayRefreshingView();
            }
            if (scrollToTop) {
                handler.sendEmptyMessage(MSG_SCROLL_TO_TOP);
            }
        }
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setUpdateTimeView(long updateTime) {
        if (updateTimeView != null) {
            // A time of 0 or less shows the current time; the call does nothing before initView
            // has found the view.
            String date = DateUtil.toDateTimeLocaleString(context, updateTime > 0 ? new Date(updateTime) : new Date());
            updateTimeView.setText(String.format(
                    context.getString(R.string.last_refresh_time), date));
        }
    }
}

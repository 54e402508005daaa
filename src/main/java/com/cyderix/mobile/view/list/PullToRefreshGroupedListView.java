/*
 * An ExpandableListView with a pull-down refresh header and a footer that is either a "load more"
 * button or an empty-state message. Touch events run a small state machine kept in mlistViewState
 * (normal, pull, release, loading), which moves the header's top padding and switches its arrow,
 * spinner and labels. Releasing past the header height calls the listener's onRefresh, and the
 * host must then call onRefreshComplete. A footer tap uses the same state field to call onLoadMore
 * until onLoadMoreComplete rebuilds the footer, so while either load runs the other is blocked.
 * onScroll records the first visible item, so a pull starts only when the list is at its top.
 */
package com.cyderix.mobile.view.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderix.mobile.impl.OnListRefreshListener;
import com.cyderix.mobile.util.DListViewLoadingMore;
import com.cyderix.mobile.util.DListViewState;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.uibase.R;

import java.util.Date;

/**
 *
 * This is pull to refresh and load more expandable list view
 *
 */
public class PullToRefreshGroupedListView extends ExpandableListView implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Set only by the grouped-adapter constructor; stays null otherwise, and the emptiness checks
     * count null as an empty list.
     */
    protected GroupedListViewAdapter groupedListViewAdapter;

    /**
     * The header's top padding holds the pull distance: minus the header height hides it, 0 shows
     * it at full height, and larger values stretch it further.
     */
    private LinearLayout mHeadView;
    private ImageView mArrowImageView;
    private ProgressBar mHeadProgressBar;
    private TextView mRefreshTextview;
    private TextView mLastUpdateTextView;

    /**
     * Finger travel is divided by this, so a 120 px drag moves the header by 60 px.
     */
    private final static int RATIO = 2;

    /**
     * Measured once in initHeadView before any layout pass, then used as the hide offset and the
     * release threshold.
     */
    private int mHeadViewHeight;

    /**
     * Is it possible to scroll, the default value is true
     */
    protected boolean isScroller = true;

    /**
     * Whether the load more footer is shown, the default value is false
     */
    protected boolean hasLoadMore = false;

    /**
     * Flips the arrow from 0 to -180 degrees when a pull goes past the threshold; reverseAnimation
     * turns it back.
     */
    private Animation animation;
    private Animation reverseAnimation;

    /**
     * Stays -1 until the first onScroll callback; a pull is recorded only when this is 0.
     */
    private int mFirstItemIndex = -1;

    /**
     * The finger pressed
     */
    private int mStartY;

    /**
     * Whether the start position of the pull has been recorded
     */
    private boolean mIsRecord = false;

    /**
     * Shared by header refresh and footer load more; LV_LOADING from either one blocks pulls and
     * footer taps.
     */
    private DListViewState mlistViewState = DListViewState.LV_NORMAL;

    /**
     * Used to return pull down to refresh
     */
    private boolean mBack = false;

    /**
     * When null, releasing a pull only collapses the header again.
     */
    private OnListRefreshListener onListRefreshListener;

    /**
     * Your finger position
     */
    private int mMoveY;

    /**
     * Multiple loading view (load more button)
     */
    private LinearLayout mFootView;

    /**
     * These footer references are replaced each time initLoadMoreView inflates a new footer.
     */
    private TextView mLoadMoreTextView;

    private ImageView mLoadMoreImage;

    private ProgressBar mFooterProgressBar;

    /**
     * While true, doActionMove ignores pulls and setEditable hides the load more footer.
     */
    private boolean isEditable = false;

    /**
     * Whether the footer currently shows the empty view
     */
    private boolean isEmptyList = false;

    /**
     * Kept because layouts and resources are loaded inside the constructors, through
     * initDragListView.
     */
    private Context context;

    /**
     * Null until set; getLastUpdatedDateText fills it with the current time the first time the
     * label is drawn.
     */
    private Date lastUpdatedDate;

    /**
     * A value of 0 or below leaves the title out; read only when emptyListView is first built.
     */
    private int emptyViewTitleResId;

    /**
     * A value of 0 or below leaves the message out; like the title, read only on the first build.
     */
    private int emptyViewMessageResId;

    /**
     * Built once and reused, so resource ids given after the first build do not change it.
     */
    private LinearLayout emptyListView;

    /**
     * constructor
     */
    public PullToRefreshGroupedListView(Context context, GroupedListViewAdapter groupedListViewAdapter) {
        // The adapter is stored before initDragListView so the emptiness check there can see its
        // data and add the footer.
        super(context);

        this.context = context;
        this.groupedListViewAdapter = groupedListViewAdapter;
        initDragListView();

        // The header is already added by initDragListView; ListView on older Android releases only
        // accepts header views added before setAdapter.
        setAdapter(groupedListViewAdapter);
        // A null indicator removes the default expand/collapse arrow from group rows.
        super.setGroupIndicator(null);
        setBackgroundColor(Color.TRANSPARENT);
        super.setOnScrollListener(this);
    }

    /**
     * Constructor
     */
    public PullToRefreshGroupedListView(Context context, ListViewAdapter listViewAdapter) {
        // The grouped adapter field stays null here, so the emptiness checks in this class treat
        // this list as empty.
        super(context);
        this.context = context;
        initDragListView();
        this.setAdapter(listViewAdapter);
    }

    /**
     * Layout-inflation constructor; with no adapter yet, only the header is built.
     */
    public PullToRefreshGroupedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDragListView();
    }

    /**
     * No adapter is given, so only the header is built.
     */
    public PullToRefreshGroupedListView(Context context) {
        super(context, null);
        this.context = context;
        initDragListView();
    }

    /**
     * get the Grouped ListView Adapter
     */
    public GroupedListViewAdapter getGroupedListViewAdapter() {
        return groupedListViewAdapter;
    }

    /**
     * get DListView state
     */
    public DListViewState getListViewState() {
        return mlistViewState;
    }

    /**
     * Refresh data interface
     */
    public void setOnListRefreshListener(OnListRefreshListener onListRefreshListener) {
        this.onListRefreshListener = onListRefreshListener;
    }

    /**
     * Sets the edit mode; the load more footer is hidden while editable.
     */
    public void setEditable(boolean isEditable) {
        // Only a load more footer is hidden or shown; the empty view is left as is, and nothing
        // happens before a footer exists.
        this.isEditable = isEditable;

        if (!this.isEmptyList && this.mFootView != null) {
            int visibility = isEditable ? View.GONE : View.VISIBLE;
            this.mFootView.setVisibility(visibility);
        }
    }

    /**
     * set last updated date
     */
    public void setLastUpdatedDate(Date date) {
        // Updates the header label at once if it has been built; otherwise the date is used on the
        // next state switch.
        this.lastUpdatedDate = date;
        if (this.mLastUpdateTextView != null) {
            this.mLastUpdateTextView.setText(this.getLastUpdatedDateText());
        }
    }

    /**
     * set empty view title and message resources
     */
    public void setEmptyViewResources(int emptyViewTitleResId, int emptyViewMessageResId) {
        // Stores the ids first, because initEmptyView reads them when it builds the empty view.
        this.emptyViewTitleResId = emptyViewTitleResId;
        this.emptyViewMessageResId = emptyViewMessageResId;

        // Counts groups here, while initDragListView checks the adapter's data source count.
        boolean isListAdapterEmtpy = groupedListViewAdapter == null || groupedListViewAdapter.getGroupCount() == 0;

        if (isListAdapterEmtpy) {
            this.initEmptyView();
        }
    }

    /**
     * Shows the load more footer if the list has data, otherwise the empty view
     */
    public void initLoadMoreViewOrEmptyView() {

        // Chooses the footer from the current group count, so calling this after data changes
        // swaps the empty view and the load more view.
        boolean isListAdapterEmtpy = groupedListViewAdapter == null || groupedListViewAdapter.getGroupCount() == 0;

        if (!isListAdapterEmtpy) {
            this.initLoadMoreView();
        } else {
            this.initEmptyView();
        }
    }

    /**
     * Initialize DListView
     */
    protected void initDragListView() {
        // Built first, so the pull header comes before any other header view.
        initHeadView();

        // If there is no data loaded list to initialize
        boolean isListAdapterEmtpy = groupedListViewAdapter == null
                || groupedListViewAdapter.getDataSource() == null || groupedListViewAdapter.getDataSource().getCount() == 0;
        if (!isListAdapterEmtpy) {
            // Show bottom
            initLoadMoreView();
        }

        // Registers this view as its own scroll listener so onScroll keeps mFirstItemIndex
        // current.
        setOnScrollListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Initialize the head view
     */
    private void initHeadView() {
        // Inflated with no parent, so it has no layout params and measureView falls back to
        // MATCH_PARENT by WRAP_CONTENT.
        mHeadView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ptr_header, null);
        mArrowImageView = (ImageView) mHeadView.findViewById(R.id.ptr_header_image);
        mArrowImageView.setMinimumWidth(60);
        mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.ptr_header_spinner);
        mRefreshTextview = (TextView) mHeadView.findViewById(R.id.ptr_header_text);
        mLastUpdateTextView = (TextView) mHeadView.findViewById(R.id.ptr_header_last_updated);

        // Measured by hand because there has been no layout pass yet, and its height is needed to
        // hide it.
        measureView(mHeadView);
        mHeadViewHeight = mHeadView.getMeasuredHeight();

        addHeaderView(mHeadView, null, false);
        // Padding equal to minus the height pushes the whole header out of view; for an 80 px
        // header the top padding is -80.
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);

        initAnimation();
    }

    /**
     * Initialization bottom
     */
    private void initLoadMoreView() {
        // Clearing the flag lets setEditable and onLoadMoreComplete treat the footer as a load
        // more button.
        this.isEmptyList = false;
        // Detaches the previous footer so repeated calls do not stack several footers.
        if (getFooterViewsCount() > 0 && mFootView != null) {
            mFootView.removeAllViews();
            removeFooterView(mFootView);
        }

        // The whole layout is inflated, but only its inner load more view becomes the footer.
        LinearLayout mFootViewLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ptr_footer, null);
        mFootView = (LinearLayout) mFootViewLayout.findViewById(R.id.ptr_footer_loadmoreview);
        mFootView.setOnClickListener(this);
        mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.ptr_footer_loadmoretext);
        mLoadMoreImage = (ImageView) mFootView.findViewById(R.id.ptr_footer_image);
        mFooterProgressBar = (ProgressBar) mFootView.findViewById(R.id.ptr_footer_spinner);

        // Without hasLoadMore the views exist but are not attached, so later state updates still
        // have widgets to change.
        if (hasLoadMore) {
            addFooterView(mFootView, null, false);
        }
    }

    /**
     * init the empty view
     */
    private void initEmptyView() {
        // Flags the footer as an empty view, which stops setEditable and onLoadMoreComplete from
        // treating it as a button.
        this.isEmptyList = true;
        // An attached footer is stripped and reused with clicks turned off; otherwise a fresh
        // footer view is inflated and emptied.
        if (getFooterViewsCount() > 0 && mFootView != null) {
            mFootView.removeAllViews();
            removeFooterView(mFootView);
            mFootView.setOnClickListener(null);
        } else {
            LinearLayout mFootViewLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ptr_footer, null);
            mFootView = (LinearLayout) mFootViewLayout.findViewById(R.id.ptr_footer_loadmoreview);
            mFootView.removeAllViews();
            mFootView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // Built only on the first call; later calls add the same view again.
        if (emptyListView == null) {
            emptyListView = new LinearLayout(context);
            emptyListView.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams textLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER;
            // The same params object, with 20 px margins on each side, is shared by the title and
            // the message.
            textLayoutParams.setMargins(20, 20, 20, 20);

            if (this.emptyViewTitleResId > 0) {
                String titleText = context.getResources().getString(this.emptyViewTitleResId);
                TextView titleTextView = new TextView(context);
                titleTextView.setTextSize(20);
                titleTextView.setTypeface(null, Typeface.BOLD);
                titleTextView.setTextColor(context.getResources().getColor(R.color.low_black));
                titleTextView.setMaxLines(5);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setText(titleText);
                titleTextView.setLayoutParams(textLayoutParams);
                emptyListView.addView(titleTextView);
            }

            if (this.emptyViewMessageResId > 0) {
                String messageText =
                        context.getResources().getString(this.emptyViewMessageResId).replace("{carriage}", "\n");
                TextView messageTextView = new TextView(context);
                messageTextView.setTextSize(12);
                messageTextView.setTypeface(null, Typeface.BOLD);
                messageTextView.setTextColor(context.getResources().getColor(R.color.deep_fluorescent_white));
                messageTextView.setMaxLines(5);
                messageTextView.setGravity(Gravity.CENTER);
                messageTextView.setText(messageText);
                messageTextView.setLayoutParams(textLayoutParams);
                emptyListView.addView(messageTextView);
            }

            emptyListView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 200 px top and bottom margins push the message toward the middle of the list area.
            emptyViewParams.topMargin = 200;
            emptyViewParams.bottomMargin = 200;
            emptyViewParams.gravity = Gravity.CENTER;
            emptyListView.setLayoutParams(emptyViewParams);
        }

        // Index 0 puts the empty view first inside the footer, before any other children.
        mFootView.addView(emptyListView, 0);
        addFooterView(mFootView, null, false);
    }

    /**
     * Arrow rotation animations
     */
    private void initAnimation() {
        // Both rotations pivot on the arrow's center, at half its width and height.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        // Fill-after keeps the arrow turned once the 250 ms animation ends.
        animation.setFillAfter(true);

        reverseAnimation =
                new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(250);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * Measures a view before it is laid out: a fixed positive height is measured exactly, anything
     * else is measured unbounded so the content's natural height comes back.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off or no header, the event goes straight to the list. Otherwise the pull
        // state is updated first, then the event is passed on, or consumed if isScroller is false.
        boolean result;

        if (!isScroller || mHeadView == null) {
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    doActionDown(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    doActionMove(event);
                    break;

                case MotionEvent.ACTION_UP:
                // A cancel is handled like a lift, so an interrupted gesture still collapses or
                // triggers the header.
                case MotionEvent.ACTION_CANCEL:
                    doActionUp(event);
                    break;

                default:
                    break;
            } // End of switch

            if (isScroller) {
                result = super.onTouchEvent(event);
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * touch down events
     */
    void doActionDown(MotionEvent event) {
        // Records the start only when the list is at its top; mIsRecord keeps that first position
        // for the rest of the gesture.
        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
    }

    /**
     * move events
     */
    void doActionMove(MotionEvent event) {
        // Also records the start here, for a gesture that began while the list was scrolled down
        // and reached the top while moving.
        mMoveY = (int) event.getY();

        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) event.getY();
            mIsRecord = true;
        }

        // Ignored while any load is running or in edit mode.
        if (mIsRecord && mlistViewState != DListViewState.LV_LOADING && !isEditable) {
            // A drag from y=100 to y=260 gives an offset of 80.
            int offset = (mMoveY - mStartY) / RATIO;

            switch (mlistViewState) {
                case LV_NORMAL:
                    // Push down
                    if (offset > 0) {
                        // With an 80 px header and a 30 px offset the padding is -50, so 30 px of
                        // the header shows.
                        mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
                        switchViewState(DListViewState.LV_PULL_REFRESH);
                    }
                    break;

                case LV_PULL_REFRESH:
                    // Keeps the list pinned to its first row while the header is stretched.
                    setSelection(0);
                    mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);

                    // Push up to the original
                    if (offset < 0) {
                        switchViewState(DListViewState.LV_NORMAL);
                    } else if (offset > mHeadViewHeight) {
                        // Pulled past the header height, ready to release
                        switchViewState(DListViewState.LV_RELEASE_REFRESH);
                    }
                    break;

                case LV_RELEASE_REFRESH:
                    setSelection(0);
                    mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);

                    // Pushed back within the header height, return to pull state
                    if (offset >= 0 && offset <= mHeadViewHeight) {
                        // Flags the step back so switchViewState plays the reverse arrow rotation.
                        mBack = true;
                        switchViewState(DListViewState.LV_PULL_REFRESH);
                    } else if (offset < 0) {
                        // Up to the original
                        switchViewState(DListViewState.LV_NORMAL);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * touch up events
     */
    public void doActionUp(MotionEvent event) {
        // Resets the gesture so the next touch records a new start point.
        mIsRecord = false;
        isScroller = true;
        mBack = false;

        if (mlistViewState != DListViewState.LV_LOADING) {
            switch (mlistViewState) {
                case LV_NORMAL:
                    break;

                case LV_PULL_REFRESH:
                    // The pull did not pass the threshold, so the header is hidden again.
                    mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
                    switchViewState(DListViewState.LV_NORMAL);
                    break;

                case LV_RELEASE_REFRESH:
                    // Zero padding shows the header at its natural height while the refresh runs.
                    mHeadView.setPadding(0, 0, 0, 0);
                    switchViewState(DListViewState.LV_LOADING);
                    // Called after the switch to LV_LOADING, so the header already shows the
                    // spinner.
                    onRefresh();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Switch to other state
     */
    private void switchViewState(DListViewState state) {
        // Updates the header widgets, then stores the new state; the default branch returns
        // without storing.
        switch (state) {
            case LV_NORMAL:
                mArrowImageView.clearAnimation();
                mArrowImageView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.GONE);
                // Resets the arrow image and hides the arrow and spinner; the refresh text is set
                // again on the next pull.
                mLastUpdateTextView.setText(this.getLastUpdatedDateText());
                break;

            case LV_PULL_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mRefreshTextview.setText(R.string.pull_to_refresh);
                mLastUpdateTextView.setText(this.getLastUpdatedDateText());

                // Returned to the normal position
                mArrowImageView.clearAnimation();
                if (mBack) {
                    mBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(reverseAnimation);
                }
                break;

            case LV_RELEASE_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mRefreshTextview.setText(R.string.release_to_refresh);
                mArrowImageView.clearAnimation();
                // The arrow flips as the user passes the release threshold.
                mArrowImageView.startAnimation(animation);
                break;

            case LV_LOADING:
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                mRefreshTextview.setText(R.string.loading_message);
                break;

            default:
                return;
        }

        // Set current state
        mlistViewState = state;
    }

    /**
     * Refresh data
     */
    private void onRefresh() {
        // With a listener the list stays in LV_LOADING until the host calls onRefreshComplete, and
        // pulls and footer taps are ignored until then.
        if (onListRefreshListener != null) {
            mlistViewState = DListViewState.LV_LOADING;
            onListRefreshListener.onRefresh();
        } else {
            // Without a listener, the refresh is dropped and the header collapses at once.
            mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
            switchViewState(DListViewState.LV_NORMAL);
        }
    }

    /**
     * Refresh data and completed
     */
    public void onRefreshComplete() {
        // Stamps the current time, and the switch to normal writes it into the last-updated label.
        mlistViewState = DListViewState.LV_NORMAL;
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        lastUpdatedDate = new Date();

        switchViewState(DListViewState.LV_NORMAL);
    }

    /**
     * Load multiple data and completed
     *
     * @param isOK true: release the bottom; false: load more.
     */
    public void onLoadMoreComplete(boolean isOK) {
        // The footer is rebuilt, so the state below is applied to the new widgets.
        mlistViewState = DListViewState.LV_NORMAL;

        initLoadMoreViewOrEmptyView();

        // Skipped when the list turned out empty, since the empty view has no load more widgets.
        if (!isEmptyList) {
            if (isOK) {
                //release the bottom
                updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
            } else {
                //load more
                updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
            }
        }
    }

    /**
     * Whether to display the loading button
     */
    public void showLoadMoreButton(boolean isVisibility) {
        // The footer is rebuilt at once, so the change applies without waiting for new data.
        hasLoadMore = isVisibility;
        initLoadMoreViewOrEmptyView();
    }

    /**
     * Get last updated date text
     */
    private String getLastUpdatedDateText() {
        // Falls back to the current time, which is then kept as the last update.
        if (lastUpdatedDate == null) {
            lastUpdatedDate = new Date();
        }

        return DateUtil.toDateTimeLocaleString(context, lastUpdatedDate);
    }

    /**
     * update the state of load more view.
     */
    private void updateLoadMoreViewState(DListViewLoadingMore state) {
        // Changes only the footer widgets; the list state field is set by the callers.
        switch (state) {
            case LV_NORMAL:
                mFooterProgressBar.setVisibility(View.GONE);
                mLoadMoreImage.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText(R.string.load_more);
                break;

            case LV_LOADING:
                mLoadMoreImage.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText(R.string.loading_message);
                break;

            // Shows the same spinner, image and text as LV_NORMAL.
            case LV_OVER:
                mFooterProgressBar.setVisibility(View.GONE);
                mLoadMoreImage.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText(R.string.load_more);
                break;

            default:
                break;
        }
    }

    /**
     * Required by the scroll listener interface; this list does nothing on scroll state changes.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Keeps the first visible position for the pull checks in doActionDown and doActionMove.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstItemIndex = firstVisibleItem;
    }

    /**
     * Only the load more footer is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        /**
         *Avoid to repeatedly clicked,click handler return fast
         */
        if (v.getId() == R.id.ptr_footer_loadmoreview) {
            /*
             *Ignore while already loading
             */
            if (mlistViewState != DListViewState.LV_LOADING) {
                // Set before the callback, so a second tap is ignored until onLoadMoreComplete
                // resets the state; pulls are blocked meanwhile too.
                mlistViewState = DListViewState.LV_LOADING;

                /*
                 *Set loading view
                 */
                updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
                /*
                 *Callbacks Call external function
                 */
                if (onListRefreshListener != null) {
                    // The host is expected to call onLoadMoreComplete when its data arrives.
                    onListRefreshListener.onLoadMore();
                }
            }
        }
    }
}

/*
 * A ListView with a pull-down header that starts a refresh and a footer that shows either a "load
 * more" button or, when the adapter has no items, an empty-state message. Touch events pass from
 * onTouchEvent to doActionDown, doActionMove and doActionUp. These compare the finger's Y with a
 * recorded start, slide the header by changing its top padding, and move mlistViewState between
 * normal, pull, release and loading through switchViewState. Releasing past the header height
 * calls the listener's onRefresh, and the caller then calls onRefreshComplete to hide the header
 * and rebuild the footer. A footer click calls onLoadMore and waits for onLoadMoreComplete; both
 * flows share mlistViewState, so neither starts while it is LV_LOADING.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderix.mobile.impl.OnListRefreshListener;
import com.cyderix.mobile.util.DListViewLoadingMore;
import com.cyderix.mobile.util.DListViewState;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.uibase.R;

import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener
{
    /**
     * Divisor from finger travel to header offset, which makes the header move at half the
     * finger's speed; a 200 px drag gives a 100 px offset.
     */
    private static final int RATIO = 2;

    /**
     * Gates the pull handling in onTouchEvent; doActionUp sets it back to true at the end of every
     * gesture.
     */
    protected boolean isScroller = true;
    /**
     * Decides whether initLoadMoreView attaches the footer it builds; set through
     * showLoadMoreButton.
     */
    protected boolean hasLoadMore = false;

    private int                    emptyViewTitleResId;
    private int                    emptyViewMessageResId;
    private LinearLayout           mHeadView;
    private TextView               mRefreshTextview;
    private ImageView              mArrowImageView;
    private ProgressBar            mHeadProgressBar;
    private TextView               mLastUpdateTextView;
    /**
     * Natural height of the header, measured once; a top padding of minus this value puts the
     * whole header above the list's top edge.
     */
    private int                    mHeadViewHeight;
    /**
     * Stays -1 until the first onScroll callback. A pull start is only recorded when it is 0,
     * meaning the header row is the first visible position.
     */
    private int                    mFirstItemIndex = -1;
    private int                    mStartY;
    /**
     * True between the recorded start of a pull and the finger lifting, so mStartY is taken only
     * once per gesture.
     */
    private boolean                mIsRecord       = false;
    private LinearLayout           mFootView;
    private ImageView              mLoadMoreImage;
    private TextView               mLoadMoreTextView;
    private ProgressBar            mFooterProgressBar;
    private int                    mMoveY;
    private DListViewState         mlistViewState      = DListViewState.LV_NORMAL;
    private DListViewLoadingMore          loadingMoreState = DListViewLoadingMore.LV_NORMAL;
    private Animation              animation;
    private Animation              reverseAnimation;
    /**
     * Set when the finger drags back from release into pull range, so switchViewState plays the
     * reverse arrow rotation; switchViewState clears it once used.
     */
    private boolean                mBack           = false;
    private ListViewAdapter        listViewAdapter;
    private OnListRefreshListener onListRefreshListener;
    private Context                context;
    private Date                   lastUpdatedDate;
    /**
     * While true, drags never move the header and the footer is hidden unless it shows the empty
     * view.
     */
    private boolean                isEditable      = false;
    private LinearLayout           emptyListView;
    /**
     * True while the footer holds the empty message rather than the load-more button; setEditable
     * leaves the footer visible in that case.
     */
    private boolean                isEmptyList     = false;

    public PullToRefreshListView(Context context)
    {
        super(context);
        this.context = context;
        initDragListView();
    }
	
    public PullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initDragListView();
    }

    /**
     * The adapter is stored before initDragListView so its item count decides whether the
     * load-more footer is built.
     */
    public PullToRefreshListView(Context context, ListViewAdapter adapter)
    {
        super(context);
        this.context = context;
        this.listViewAdapter = adapter;
        initDragListView();
        setAdapter(adapter);
    }

    public ListViewAdapter getListViewAdapter()
    {
        return listViewAdapter;
    }

    public DListViewState getListViewState()
    {
        return mlistViewState;
    }

    public void setOnListRefreshListener(OnListRefreshListener onListRefreshListener)
    {
        this.onListRefreshListener = onListRefreshListener;
    }

    /**
     * Hides the footer while editing and shows it again afterwards, but only when it holds the
     * load-more button.
     */
    public void setEditable(boolean isEditable)
    {
        this.isEditable = isEditable;		
        if (!isEmptyList && mFootView != null)
        {
        	int visibility = isEditable ? View.GONE : View.VISIBLE;
        	mFootView.setVisibility(visibility);
        }
    }

    public void setLastUpdatedDate(Date lastUpdatedDate)
    {
        this.lastUpdatedDate = lastUpdatedDate;
        if (mLastUpdateTextView != null)
        {
            mLastUpdateTextView.setText(getLastUpdatedDateText());
        }
    }

    /**
     * The ids are only read when emptyListView is first built, because initEmptyView reuses that
     * view afterwards. An id of 0 or less skips that text line.
     */
    public void setEmptyViewResources(int emptyViewTitleResId, int emptyViewMessageResId)
    {
        this.emptyViewTitleResId = emptyViewTitleResId;
        this.emptyViewMessageResId = emptyViewMessageResId;

        boolean isListAdapterEmtpy = listViewAdapter == null ? true : listViewAdapter.getCount() == 0;
        if (isListAdapterEmtpy)
        {
            initEmptyView();
        }
    }

    /**
     * Rebuilds the footer to match the adapter: the load-more footer when it has items, the empty
     * message when it is null or has none.
     */
    public void initLoadMoreViewOrEmptyView()
    {
    	boolean isListAdapterEmtpy = listViewAdapter == null ? true : listViewAdapter.getCount() == 0;
        if (!isListAdapterEmtpy)
        {
            initLoadMoreView();
        }
        else
        {
            initEmptyView();
        }
    }

    /**
     * Desc: initiate DragListView
     */
    protected void initDragListView()
    {
        // Fills the parent in both directions, so the empty footer message can be centred in the
        // full area.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        initHeadView();
        setBackgroundColor(Color.TRANSPARENT);
        // The list listens to its own scrolling only to track the first visible position for pull
        // detection.
        setOnScrollListener(this);

        // the load more footer is only added when the adapter has items
        boolean isListAdapterEmtpy = listViewAdapter == null ? true : listViewAdapter.getCount() == 0;
        // In the two constructors without an adapter listViewAdapter is still null here, so no
        // footer is built until a later call.
        if (!isListAdapterEmtpy)
        {
            initLoadMoreView();
        }
    }

    /**
     * Desc: Initiate DragListView HeadView
     */
    private void initHeadView()
    {
        // Inflated without attaching, because the view is added through addHeaderView below.
        mHeadView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ptr_header, this, false);
        this.mArrowImageView = (ImageView) mHeadView.findViewById(R.id.ptr_header_image);
        this.mArrowImageView.setMinimumWidth(60);
        this.mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.ptr_header_spinner);
        this.mRefreshTextview = (TextView) mHeadView.findViewById(R.id.ptr_header_text);
        this.mLastUpdateTextView = (TextView) mHeadView.findViewById(R.id.ptr_header_last_updated);

        // The header is measured before any layout pass so its height is known to compute the
        // hiding padding.
        measureView(mHeadView);
        mHeadViewHeight = mHeadView.getMeasuredHeight();
        addHeaderView(mHeadView);
        // Negative top padding equal to the height hides the header until a pull reduces it.
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        initAnimation();
    }

    /**
     * Desc: add FootView to the ListView from the app.
     */
    private void initLoadMoreView()
    {
        // Any existing footer, whether load-more or empty view, is detached first, so at most one
        // footer is ever attached.
        isEmptyList = false;
        if (getFooterViewsCount() > 0 && mFootView != null)
        {
            mFootView.removeAllViews();
            this.removeFooterView(mFootView);
        }
        // A fresh footer is inflated on every call, so widget fields always point at the footer
        // just built.
        LinearLayout mFootViewLayout = (LinearLayout) LayoutInflater.from(context)
                                                                    .inflate(R.layout.ptr_footer, null);
        // mFootView is the inner view whose id onClick checks, not the inflated root.
        mFootView = (LinearLayout) mFootViewLayout.findViewById(R.id.ptr_footer_loadmoreview);
        mFootView.setOnClickListener(this);
        this.mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.ptr_footer_loadmoretext);
        this.mLoadMoreImage = (ImageView) mFootView.findViewById(R.id.ptr_footer_image);
        this.mFooterProgressBar = (ProgressBar) mFootView.findViewById(R.id.ptr_footer_spinner);
        if (hasLoadMore)
        {
            // Passed as not selectable, so the footer row takes no list selection and item clicks;
            // its own click listener handles taps.
            this.addFooterView(mFootView, null, false);
        }
    }

    private void initEmptyView()
    {
        isEmptyList = true;
        // An attached footer is stripped of its children and click listener and then reused;
        // otherwise a new one is inflated and emptied. In both cases only the message is left
        // inside.
        if (getFooterViewsCount() > 0 && mFootView != null)
        {
            mFootView.removeAllViews();
            mFootView.setOnClickListener(null);
            this.removeFooterView(mFootView);
        }
        else
        {
            LinearLayout emptyViewLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.ptr_footer, null);
            mFootView = (LinearLayout) emptyViewLayout.findViewById(R.id.ptr_footer_loadmoreview);
            mFootView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            mFootView.removeAllViews();
        }        
        
        // Built once and reused on later calls, so changes to the resource ids after the first
        // build have no effect.
        if (emptyListView == null)
        {
            emptyListView = new LinearLayout(context);
            emptyListView.setOrientation(LinearLayout.VERTICAL);
            // Create a LinearLayout.LayoutParams for the LinearLayout.
            LinearLayout.LayoutParams textLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            textLinearLayoutParams.gravity = Gravity.CENTER;
            textLinearLayoutParams.setMargins(20, 20, 20, 20);

            // The id fields default to 0, so a value above 0 means one was supplied.
            if (emptyViewTitleResId > 0)
            {
                String emptyViewTitle = context.getResources().getString(emptyViewTitleResId);

                TextView emptyViewMessage = new TextView(context);
                emptyViewMessage.setTextSize(20);
                emptyViewMessage.setTypeface(null, Typeface.BOLD);
                emptyViewMessage.setTextColor(context.getResources().getColor(R.color.low_black));
                emptyViewMessage.setMaxLines(5);
                emptyViewMessage.setGravity(Gravity.CENTER);
                emptyViewMessage.setText(emptyViewTitle);
                emptyViewMessage.setLayoutParams(textLinearLayoutParams);

                emptyListView.addView(emptyViewMessage);
            }
            if (emptyViewMessageResId > 0)
            {
                // Occurrences of the literal "{carriage}" in the string resource become line
                // breaks.
                String emptyViewContent = context.getResources().getString(emptyViewMessageResId).replace("{carriage}", "\n");

                TextView emptyViewMessage = new TextView(context);
                emptyViewMessage.setTextSize(12);
                emptyViewMessage.setTypeface(null, Typeface.BOLD);
                emptyViewMessage.setTextColor(context.getResources().getColor(R.color.deep_fluorescent_white));
                emptyViewMessage.setMaxLines(5);
                emptyViewMessage.setGravity(Gravity.CENTER);
                emptyViewMessage.setText(emptyViewContent);
                emptyViewMessage.setLayoutParams(textLinearLayoutParams);
                emptyListView.addView(emptyViewMessage);
            }
            emptyListView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // Create a LinearLayout.LayoutParams for the LinearLayout.
            LinearLayout.LayoutParams emptyViewLinearLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            emptyViewLinearLayoutParams.gravity = Gravity.CENTER;
            emptyListView.setLayoutParams(emptyViewLinearLayoutParams);
        }
        // Index 0 puts the message first inside the emptied footer.
        mFootView.addView(emptyListView, 0);
        this.addFooterView(mFootView, null, false);
    }

    /**
     * Desc: initiate animation
     */
    private void initAnimation()
    {
        // Turns the arrow from 0 to -180 degrees around its centre in 250 ms; fill-after keeps it
        // flipped when the animation ends.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        // Reverse of the turn above, used when the drag goes back below the release threshold.
        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(250);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * Desc: calculate view measure
     * @param child
     */
    @SuppressWarnings("deprecation")
    private void measureView(View child)
    {
        // Views inflated without a parent may have no layout params, so a default is used to build
        // the measure specs.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null)
        {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 (unspecified) the width is not limited by the list, which is not
        // yet laid out.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; otherwise unspecified lets the header
        // report its natural content height.
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	boolean dragResult = false;
		 // With pull handling active, each gesture step goes to the pull handlers, then to
		 // ListView so normal scrolling still runs; if isScroller is false by then, the event is
		 // consumed here.
		 if (isScroller && mHeadView != null)
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    doActionDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    doActionMove(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    doActionUp(ev);
                    break;
                default:
                    break;
            }
            if (isScroller)
            {
            	dragResult = super.onTouchEvent(ev);
            }
            else
            {
            	dragResult = true;
            }
        }
        else
        {
        	dragResult = super.onTouchEvent(ev);
        }
        
        return dragResult;		
    }

    /**
     * Desc: record the touch event for clicking down.(Different from drag)
     * @param event
     */
    void doActionDown(MotionEvent event)
    {
        // Only starts recording when the list is at its top, and only once per gesture.
        if (!mIsRecord && mFirstItemIndex == 0)
        {
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
    }

    /**
     * Desc: record the touch event for dragging.
     * @param event
     */
    void doActionMove(MotionEvent event)
    {
        mMoveY = (int) event.getY();
        // A gesture that began lower in the list can reach the top during a move, so the start can
        // also be taken here.
        if (!mIsRecord && mFirstItemIndex == 0)
        {
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
        if (mIsRecord)
        {
            // Moves are ignored while a refresh or load-more runs and while editing.
            if (mlistViewState != DListViewState.LV_LOADING && !isEditable)
            {
                // Example: start 100, finger at 340, so the offset is 120; with an 80 px header
                // the top padding becomes 40 and the state goes to release.
                int offset = (mMoveY - mStartY) / RATIO;
                switch (mlistViewState)
                {
                    case LV_NORMAL:
                        // Only a downward drag leaves the normal state.
                        if (offset > 0)
                        {
                            mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
                            switchViewState(DListViewState.LV_PULL_REFRESH);
                        }
                        break;
                    case LV_PULL_REFRESH:
                        // Keeps the list pinned at its top while the header is being pulled.
                        setSelection(0);
                        mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
                        // Dragging above the start returns to normal; going past the header's
                        // height arms the refresh.
                        if (offset < 0)
                        {
                            switchViewState(DListViewState.LV_NORMAL);
                        }
                        else if (offset > mHeadViewHeight)
                        {
                            switchViewState(DListViewState.LV_RELEASE_REFRESH);
                        }
                        break;
                    case LV_RELEASE_REFRESH:
                        setSelection(0);
                        mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
                        // Moving back within the header's height disarms the refresh and flags the
                        // arrow to turn back.
                        if (offset >= 0 && offset <= mHeadViewHeight)
                        {
                            mBack = true;
                            switchViewState(DListViewState.LV_PULL_REFRESH);
                        }
                        else if (offset < 0)
                        {
                            switchViewState(DListViewState.LV_NORMAL);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Desc: action when finger up on the screen
     * @param event
     */
    public void doActionUp(MotionEvent event)
    {
        // Resets the gesture flags so the next touch records a new start.
        mIsRecord = false;
        isScroller = true;
        mBack = false;
        if (mlistViewState != DListViewState.LV_LOADING)
        {
            switch (mlistViewState)
            {
                case LV_NORMAL:
                    break;
                case LV_PULL_REFRESH:
                    // A release short of the threshold hides the header again without refreshing.
                    mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
                    switchViewState(DListViewState.LV_NORMAL);
                    break;
                case LV_RELEASE_REFRESH:
                    // Zero padding shows the full header while loading.
                    mHeadView.setPadding(0, 0, 0, 0);
                    switchViewState(DListViewState.LV_LOADING);
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Desc: switch the view state
     * @param state
     */
    private void switchViewState(DListViewState state)
    {
        // Each case sets the header's widgets for the new state, and only then is the state
        // stored; an unknown state returns without storing.
        switch (state)
        {
            case LV_NORMAL:
                mArrowImageView.clearAnimation();
                // Restores the down arrow image and hides it while the header is off screen.
                mArrowImageView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.GONE);
                mLastUpdateTextView.setText(getLastUpdatedDateText());
                break;
            case LV_PULL_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mRefreshTextview.setText(R.string.pull_to_refresh);
                mLastUpdateTextView.setText(getLastUpdatedDateText());
                mArrowImageView.clearAnimation();
                // The reverse rotation only plays when coming back from release, not when a pull
                // first starts.
                if (mBack)
                {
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
                // Flips the arrow to signal that lifting the finger will refresh.
                mArrowImageView.startAnimation(animation);
                break;
            case LV_LOADING:
                mLastUpdateTextView.setVisibility(View.GONE);
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                mRefreshTextview.setText(R.string.loading_message);
                break;
            default:
                return;
        }
        mlistViewState = state;
    }

    /**
     * Desc: when loading
     */
    private void onRefresh()
    {
        // With no listener nothing is called, and the header goes back to the normal state.
        if (onListRefreshListener != null)
        {
            // The state stays LV_LOADING until the caller calls onRefreshComplete, blocking
            // further pulls and load-more clicks.
            mlistViewState = DListViewState.LV_LOADING;
            onListRefreshListener.onRefresh();
        }
        else
        {
            // With no listener the refresh ends at once: the header is hidden and set back to
            // normal.
            mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
            switchViewState(DListViewState.LV_NORMAL);
        }
    }

    /**
     * Desc: call the method if the data is loaded.
     */
    public void onRefreshComplete()
    {
        // Clears the loading state, stamps the current time as the last update and hides the
        // header.
        mlistViewState = DListViewState.LV_NORMAL;
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        lastUpdatedDate = new Date();
        switchViewState(DListViewState.LV_NORMAL);
        // The refresh may have changed the item count, so the footer is rebuilt as load-more or
        // empty view.
        initLoadMoreViewOrEmptyView();
    }

    /**
     * Desc: call the method if the data is loaded.
     * @param isOver
     */
    public void onLoadMoreComplete(boolean isOver)
    {
        // Clears the shared loading state, so pulls and footer clicks can start again.
        mlistViewState = DListViewState.LV_NORMAL;
        if (isOver)
        {// show loading over view
            // LV_OVER keeps onClick from starting further loads, since it only reacts in
            // LV_NORMAL.
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        }
        else
        {// show loading button view
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        }
        // Rebuilds the footer after the load, as the item count may have changed.
        initLoadMoreViewOrEmptyView();
    }

    /**
     * Desc: show/hide the footer load more button
     * @param isVisible
     */
    public void showLoadMoreButton(boolean isVisible)
    {
        // The flag only matters when the footer is rebuilt, which the next line triggers.
        hasLoadMore = isVisible;
        initLoadMoreViewOrEmptyView();
    }

    private String getLastUpdatedDateText()
    {
        // With no date set, the first call stamps the current time and later calls keep showing
        // it.
        if (lastUpdatedDate == null)
        {
            lastUpdatedDate = new Date();
        }
        return DateUtil.toDateTimeLocaleString(context, lastUpdatedDate);
    }

    /**
     * Desc: update load more view state
     * @param state
     */
    private void updateLoadMoreViewState(DListViewLoadingMore state)
    {
        // Does nothing, and does not record the state, until a load-more footer has been built.
        if (mLoadMoreTextView != null)
        {
            switch (state)
            {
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
                case LV_OVER:
                    mFooterProgressBar.setVisibility(View.GONE);
                    mLoadMoreImage.setVisibility(View.VISIBLE);
                    mLoadMoreTextView.setText(R.string.load_more);
                    break;
                default:
                    break;
            }
            loadingMoreState = state;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The header counts as position 0, so this is 0 only when the list is scrolled to its top.
        mFirstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.ptr_footer_loadmoreview)
        {
            // A load starts only when no refresh or load is running and the footer is in its
            // normal state; the shared loading state then blocks pulls until onLoadMoreComplete.
            if (mlistViewState != DListViewState.LV_LOADING && loadingMoreState == DListViewLoadingMore.LV_NORMAL)
            {
                mlistViewState = DListViewState.LV_LOADING;
                updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
                if (onListRefreshListener != null)
                {
                    onListRefreshListener.onLoadMore();
                }
            }
        }
    }

}

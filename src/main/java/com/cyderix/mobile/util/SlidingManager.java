/*
 * Drives a two-pane sliding menu: a fixed-width left panel sits under a full-width right view, and
 * the right view is shifted sideways by changing its layout margins to reveal or cover the panel.
 * A CheckBox mirrors the open state and is updated each time menuAnimation runs. Callers set the
 * views and screen width, then call slidingReady. A drag on the right view should begin with
 * onTouchDown, which seeds the last X and the current position before rightViewOnTouch moves or
 * snaps the view. The width values are static, so each new instance rewrites them for every
 * instance in the process.
 */
package com.cyderix.mobile.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public class SlidingManager implements View.OnTouchListener {
    private View leftView;

    /**
     * Panel width in pixels once an instance exists; before that it holds the raw 330, not scaled
     * for screen density.
     */
    public static int POPWINDOW_MIN_WIDTH = 330;
    /**
     * A quarter of the panel width, the snap unit in toShowOrHidenMenu; integer division, so 330
     * gives 82.
     */
    private static int MENU_DIV_WIDTH = POPWINDOW_MIN_WIDTH / 4;
    /**
     * Most negative margin the right view may take, meaning fully open; drags are clamped between
     * this and 0.
     */
    private static int RIGHTH_VIEW_MARGIN_WIDTH = -POPWINDOW_MIN_WIDTH;
    private CheckBox mShowOrHideView;
    private View rightView;
    private boolean isMenuShow;
    /**
     * Offset of the right view in pixels; taken from the view's edge on touch-down and from the
     * clamped margin while dragging.
     */
    private int rightViewCurrentPositon;
    private float lastPointX;
    private boolean isStartAnimation;
    private long startTime;
    private long endTime;
    private static final long TIME_SPAN = 500;
    private boolean needSliding;
    private int screenWidth;

    private int currentMaxWidth;
    private boolean isRtl = false;

    public SlidingManager(Context mContext) {
        // Converts 330 dp to pixels for this device and derives the other two static values from
        // it, so the three stay consistent.
        POPWINDOW_MIN_WIDTH = UIUtils.dip2px(mContext, 330);
        MENU_DIV_WIDTH = POPWINDOW_MIN_WIDTH / 4;
        isRtl = UIUtils.isSupportRtl(mContext);
        RIGHTH_VIEW_MARGIN_WIDTH = -POPWINDOW_MIN_WIDTH;
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    public void setPanelToLeftView(CheckBox view) {
        this.mShowOrHideView = view;
    }

    public CheckBox getPanelToLeftView() {
        return mShowOrHideView;
    }

    public boolean isNeedSliding() {
        return needSliding;
    }

    public boolean isStartAnimation() {
        return isStartAnimation;
    }

    public void setStartAnimation(boolean isStartAnimation) {
        this.isStartAnimation = isStartAnimation;
    }

    public void setNeedSliding(boolean needSliding) {
        this.needSliding = needSliding;
    }

    /**
     * Applies both widths; setScreenWidth must be called first, since with its default of 0 the
     * right view is laid out zero pixels wide.
     */
    public void slidingReady() {
        initLeftView();
        initRightView();
    }

    public void initLeftView() {
        if (leftView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
            lp.width = POPWINDOW_MIN_WIDTH;
            leftView.setLayoutParams(lp);
        }
    }

    public void initRightView() {
        if (rightView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
            lp.width = screenWidth;
            rightView.setLayoutParams(lp);
        }
    }


    /**
     * Runs on each touch-down of the left panel. If the panel has children and the recorded width
     * is below the panel width, it sets the panel to that width and records it, so later calls
     * change nothing until initListViewWidth resets the record to 0. leftView must be a ViewGroup
     * for the cast.
     */
    public void setListViewWidth() {
        int count = ((ViewGroup) this.leftView).getChildCount(); // this.leftView is root

        if (count > 0) {
            int maxWidth = POPWINDOW_MIN_WIDTH;
            Log.i("JM", "maxWidth :" + maxWidth + ", currentMaxWidth :" + currentMaxWidth);
            if (currentMaxWidth < maxWidth) {
                currentMaxWidth = maxWidth;
                ViewGroup.LayoutParams lp = leftView.getLayoutParams();
                lp.width = maxWidth;
                leftView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Depth-first search that returns the first non-zero measured width. measure(0, 0) passes an
     * unspecified measure spec, so the width is the view's own preferred size. A matching view
     * that measures 0 does not stop the search, and a result of 0 means no non-zero match was
     * found.
     */
    public int getChildAt(View itemView, long targetViewId) {
        // recursively find the view with the given id and return its measured width
        int result = 0;
        if (itemView.getId() == targetViewId) {
            itemView.measure(0, 0);
            result = itemView.getMeasuredWidth();
        } else {
            if (itemView instanceof ViewGroup) {
                int childcount = ((ViewGroup) itemView).getChildCount();
                if (childcount != 0) {
                    for (int i = 0; i < childcount; i++) {
                        result = getChildAt(((ViewGroup) itemView).getChildAt(i), targetViewId);
                        if (result != 0) {
                            break;
                        }
                    }
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    public void initListViewWidth() {
        currentMaxWidth = 0;
        ViewGroup.LayoutParams lp = leftView.getLayoutParams();
        lp.width = POPWINDOW_MIN_WIDTH;
        leftView.setLayoutParams(lp);
    }

    public boolean isMenuShow() {
        return isMenuShow;
    }

    public void setMenuShow(boolean isMenuShow) {
        this.isMenuShow = isMenuShow;
    }

    public void showMenu() {
        if (isMenuShow) {
            // show
            menuAnimation(true);
        } else {
            // hide
            menuAnimation(false);
        }
    }


    /**
     * Snaps the right view fully open or closed and syncs the flag and the checkbox. Left-to-right
     * layouts change only the right margin; right-to-left layouts give the left and right margins
     * opposite values so the whole view shifts.
     */
    public void menuAnimation(boolean isShow) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
        if (isShow) {
            // show
            if (isRtl) {
                lp.setMargins(RIGHTH_VIEW_MARGIN_WIDTH, lp.topMargin, -RIGHTH_VIEW_MARGIN_WIDTH, lp.bottomMargin);
            } else {
                lp.setMargins(lp.leftMargin, lp.topMargin, RIGHTH_VIEW_MARGIN_WIDTH, lp.bottomMargin);
            }
        } else {
            // hide
            if (isRtl) {
                lp.setMargins(0, lp.topMargin, 0, lp.bottomMargin);
            } else {
                lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
            }
        }
        rightView.setLayoutParams(lp);
        isMenuShow = isShow;
        mShowOrHideView.setChecked(isMenuShow);
        rightView.invalidate();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Always returns false so the touched view's own handling still runs; only events on the left
     * view are acted on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == leftView) {
            return leftViewOnTouch(v, event);
        }
        return false;
    }

    private boolean leftViewOnTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //compute every time to avoid view size changed.
                setListViewWidth();
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Stops any running animation so that the edge read next is the view's real position, then
     * stores the start X for drag deltas.
     */
    public void onTouchDown(MotionEvent event) {
        lastPointX = event.getRawX();
        if (rightView.getAnimation() != null && !rightView.getAnimation().hasEnded()) {
            rightView.clearAnimation();
        }
        if (isRtl) {
            rightViewCurrentPositon = rightView.getRight();
        } else {
            rightViewCurrentPositon = rightView.getLeft();
        }
    }

    public boolean rightViewOnTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = SystemClock.uptimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left. Steps of 3 pixels or less are dropped, but
                // lastPointX still advances, so those small steps are never added together.
                float daltX = lastPointX - event.getRawX();
                lastPointX = event.getRawX();
                if (Math.abs(daltX) > 3) {
                    moveRightView((int) daltX);
                }
                break;
            case MotionEvent.ACTION_UP:
                endTime = SystemClock.uptimeMillis();
                // A quick release while the menu is fully open closes it. Otherwise left-to-right
                // layouts snap by position, and right-to-left layouts only flip the checkbox,
                // leaving the margins unchanged here.
                if ((endTime - startTime) <= TIME_SPAN && isOnRight()) {
                    // if the motion is click event
                    this.menuAnimation(false);
                } else {
                    if (isRtl) {
                        mShowOrHideView.setChecked(!isMenuShow);
                        mShowOrHideView.invalidate();
                    } else {
                        if (toShowOrHidenMenu()) {
                            menuAnimation(true);
                        } else {
                            menuAnimation(false);
                        }
                    }
                }
                break;
        }
        return false;
    }


    /**
     * Thresholds differ by state: an open menu stays open only at three quarters of the panel or
     * more, while a closed one opens at one quarter. With a 660-pixel panel the unit is 165, so an
     * open menu dragged back to 400 closes (below 495), and a closed one dragged to 200 opens.
     */
    public boolean toShowOrHidenMenu() {
        boolean toShow = false;
        if (isMenuShow) {
            if (rightViewCurrentPositon >= (3 * MENU_DIV_WIDTH)) {
                toShow = true;
            }
        } else {
            if (rightViewCurrentPositon >= MENU_DIV_WIDTH) {
                toShow = true;
            }
        }
        return toShow;
    }

    public void moveRightView(int daltX) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightView.getLayoutParams();

        if (isRtl) {
            int currentRight = lp.leftMargin - daltX;
            if (currentRight >= 0) {
                currentRight = 0;
            } else if (currentRight <= RIGHTH_VIEW_MARGIN_WIDTH) {
                currentRight = RIGHTH_VIEW_MARGIN_WIDTH;
            }
            rightViewCurrentPositon = -currentRight;
            lp.setMargins(currentRight, lp.topMargin, -currentRight, lp.bottomMargin);
        } else {
            // The delta is added to the current right margin and then clamped. With a 660-pixel
            // panel, a margin of -600 plus a rightward drag of 100 gives -700, which is clamped to
            // -660 for an offset of 660.
            int currentLeft = daltX + lp.rightMargin;
            if (currentLeft >= 0) {
                currentLeft = 0;
            } else if (currentLeft <= RIGHTH_VIEW_MARGIN_WIDTH) {
                currentLeft = RIGHTH_VIEW_MARGIN_WIDTH;
            }
            rightViewCurrentPositon = -currentLeft;

            lp.setMargins(lp.leftMargin, lp.topMargin, currentLeft, lp.bottomMargin);
        }
        rightView.setLayoutParams(lp);
    }

    /**
     * Left-to-right, the view counts as fully open when its left edge sits exactly at the panel
     * width. Right-to-left, it counts as open when its right edge still equals the touch-down
     * value and that value differs from the screen width.
     */
    public boolean isOnRight() {
        boolean isRight = false;
        if (isRtl) {
            if (rightView.getRight() == rightViewCurrentPositon && screenWidth != rightViewCurrentPositon) {
                isRight = true;
            }
        } else {
            if (rightView.getLeft() == POPWINDOW_MIN_WIDTH) {
                isRight = true;
            }
        }
        return isRight;
    }

}

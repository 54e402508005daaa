/*
 * A LinearLayout that decides in onInterceptTouchEvent whether to take touches from its children
 * for a SlidingManager, then passes the events it receives on to that manager while sliding is
 * needed. In portrait, a down event goes to the manager and is intercepted when the manager is on
 * the right; a move within 30 px of either screen edge is intercepted when sliding is needed. The
 * manager must be set before touches arrive.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cyderix.mobile.util.SlidingManager;
import com.cyderix.mobile.util.UIUtils;

public class RightLinearLayout extends LinearLayout {

    /**
     * Set once a fling has moved at least SPAN_X_MIN from startX, and cleared on a portrait down
     * or on an up event.
     */
    private boolean isMenuMode;

    private float startX;

    private static final float SPAN_X_MIN = 20;

    private SlidingManager slidingManager;

    public RightLinearLayout(Context context) {
        super(context);
    }

    public RightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public SlidingManager getSlidingManager() {
        return slidingManager;
    }

    public void setSlidingManager(SlidingManager slidingManager) {
        this.slidingManager = slidingManager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Returning the manager's isOnRight result on the down event takes the whole gesture
            // from the children.
            if (!UIUtils.isLandScape(getContext())) {
                slidingManager.onTouchDown(ev);
                startX = ev.getRawX();
                isMenuMode = false;
                flag = slidingManager.isOnRight();
                break;
            }
            // in landscape a down event is checked like a move
        }
        case MotionEvent.ACTION_MOVE: {

            // Example: on a screen 1080 px wide, the edge zones are X below 30 and X above 1050.
            if (ev.getRawX() < 30
                    || ev.getRawX() > getContext().getResources()
                            .getDisplayMetrics().widthPixels - 30) {

                if (slidingManager.isNeedSliding()) {
                    flag = true;
                }

            }

            break;
        }
        case MotionEvent.ACTION_UP: {
            isMenuMode = false;
            // falls through to the default handling
        }
        default:
            flag = super.onInterceptTouchEvent(ev);
            break;
        }

        return flag;
    }

    /**
     * Example: with startX 100, an e1x of 110 is under 20 px away and returns false; an e1x of 130
     * returns true and latches menu mode until it is cleared.
     */
    public boolean flingHorizontal(float e1x, float e2x) {
        if (isMenuMode == false) {
            boolean flag;
            if (Math.abs(startX - e1x) < SPAN_X_MIN) {
                flag = false;
                isMenuMode = false;
            } else {
                flag = true;
                isMenuMode = true;
            }

            return flag;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slidingManager.isNeedSliding()) {
            slidingManager.rightViewOnTouch(event);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}

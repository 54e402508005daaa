/*
 * A ScrollView that, once given an outer ScrollView, asks that parent to stop intercepting touches
 * while a gesture runs, so it can scroll inside the outer one.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Custom ScrollView.
 */
public class CustomScrollView extends ScrollView {

    private ScrollView parent_scrollview;
    int currentY;

    public CustomScrollView(Context context) {
        super(context);
    }

    public ScrollView getParent_scrollview() {
        return parent_scrollview;
    }

    public void setParent_scrollview(ScrollView parent_scrollview) {
        this.parent_scrollview = parent_scrollview;
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Down and move events block the parent's interception and up releases it; with no parent set,
     * it behaves as a plain ScrollView. The return value always comes from ScrollView itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret;
        if (parent_scrollview == null) {
            ret = super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentY = (int) ev.getY();
            setParentScrollAble(false);
            ret = super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
            ret = super.onInterceptTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                setParentScrollAble(false);
            }
            ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Inverts the flag: true lets the parent intercept again.
     */
    private void setParentScrollAble(boolean flag) {
        parent_scrollview.requestDisallowInterceptTouchEvent(!flag);
    }

}

/*
 * A two-pane frame whose inflated layout holds a left container, a right container and a checkbox,
 * all handed to a SlidingManager that shows or hides the left pane. init wires them and applies
 * orientation rules through invalidateView, and onResume and configuration changes apply those
 * rules again. The checkbox and showSlider/hideSlider drive each other, which keeps the checkbox
 * and the manager's menu flag in step.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyderix.mobile.util.SlidingManager;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

public class AMWindowFrame extends AMView {

	private LinearLayout leftContainer;
	private RightLinearLayout rightContainer;
	private CheckBox mShowOrHideLeft;
	private DisplayMetrics dm;
	private SlidingManager mSlidingManager;

	public AMWindowFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AMWindowFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AMWindowFrame(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mTotalHeight = 0;
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int measureHeight = childView.getMeasuredHeight();
			int measuredWidth = childView.getMeasuredWidth();
			childView.layout(0, mTotalHeight, measuredWidth, mTotalHeight + measureHeight);
			mTotalHeight += measureHeight;
		}
	}

	/**
	 * The layout must supply left_container, detail_container as a RightLinearLayout, and
	 * show_or_hide_left. Both panes are registered before invalidateView, so the first
	 * slidingReady sees them.
	 */
	void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.am_window_frame, this);
		leftContainer = (LinearLayout) findViewById(R.id.left_container);
		rightContainer = (RightLinearLayout) findViewById(R.id.detail_container);
		mShowOrHideLeft = (CheckBox) findViewById(R.id.show_or_hide_left);
		mShowOrHideLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showSlider();
				} else {
					hideSlider();
				}
			}
		});
		dm = getContext().getResources().getDisplayMetrics();

		mSlidingManager = new SlidingManager(getContext());
		mSlidingManager.setRightView(rightContainer);
		mSlidingManager.setLeftView(leftContainer);
		mSlidingManager.setPanelToLeftView(mShowOrHideLeft);
		invalidateView();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onResume();
	}

	/**
	 * The pane is hidden first, but in portrait invalidateView then calls showSlider, so it ends
	 * up shown; in landscape it stays hidden with sliding off.
	 */
	public void onResume() {
		hideSlider();
		invalidateView();
	}

	private void invalidateView() {
		if (UIUtils.isLandScape(getContext())) {

			mShowOrHideLeft.setVisibility(View.GONE);
			mSlidingManager.setNeedSliding(false);
			// Landscape subtracts POPWINDOW_MIN_WIDTH from the screen width, while portrait passes
			// the full width.
			mSlidingManager.setScreenWidth(dm.widthPixels - SlidingManager.POPWINDOW_MIN_WIDTH);
		} else {
			mShowOrHideLeft.setVisibility(View.VISIBLE);
			mSlidingManager.setScreenWidth(dm.widthPixels);
			mSlidingManager.setNeedSliding(true);
			showSlider();
		}
		mSlidingManager.slidingReady();
		if (rightContainer != null) {
			rightContainer.setSlidingManager(mSlidingManager);
		}
	}

	/**
	 * Right views are appended, but the left container is cleared so it holds one view. Both
	 * methods register the container again and call slidingReady. Null views are ignored.
	 */
	public void addViewToRightContainer(View v) {
		if (rightContainer != null && v != null) {
			rightContainer.addView(v);
			mSlidingManager.setRightView(rightContainer);
			mSlidingManager.slidingReady();
			rightContainer.setSlidingManager(mSlidingManager);
		}
	}

	public void addViewToLeftContainer(View v) {
		if (leftContainer != null && v != null) {
			leftContainer.removeAllViews();
			leftContainer.addView(v);
			mSlidingManager.setLeftView(leftContainer);
			mSlidingManager.slidingReady();
		}
	}

	/**
	 * setChecked fires the listener only on a change, which re-enters this method once. The inner
	 * setChecked changes nothing, so showMenu can run twice.
	 */
	public void showSlider() {
		mShowOrHideLeft.setChecked(true);
		mSlidingManager.setMenuShow(true);
		mSlidingManager.showMenu();
	}

	public void hideSlider() {
		mShowOrHideLeft.setChecked(false);
		mSlidingManager.setMenuShow(false);
		mSlidingManager.showMenu();
	}

	public LinearLayout getLeftContainer() {
		return leftContainer;
	}

	/**
	 * Only the field changes; the SlidingManager keeps the container it was last given.
	 */
	public void setLeftContainer(LinearLayout leftContainer) {
		this.leftContainer = leftContainer;
	}

	public RightLinearLayout getRightContainer() {
		return rightContainer;
	}

	public void setRightContainer(RightLinearLayout rightContainer) {
		this.rightContainer = rightContainer;
	}

}

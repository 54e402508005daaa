/*
 * A ViewGroup that stacks its children in one column and forwards window lifecycle events to
 * optional delegates. The view delegate gets onDidLoad when the view is attached, onWillAppear
 * when inflation finishes and onWillDisappear when it is detached; the modal delegate gets onClose
 * on detach. Callers show it by adding it to a parent with showInParent, or inside a Dialog sized
 * from a parent with showInModel.
 */
package com.cyderix.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.mobile.impl.AMModalViewDelegate;
import com.cyderix.mobile.impl.AMViewDelegate;

public class AMView extends ViewGroup {

	private Dialog modalDialog;

	private AMViewDelegate amViewDelegate;
	private AMModalViewDelegate amModalViewDelegate;

	protected Context mContext;

	public AMView(Context context) {
		super(context);
		this.mContext = context;
	}

	public AMView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public AMView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * Measures each child against the incoming specs, then claims the full spec sizes whatever
	 * their mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Children sit at the left edge at their measured sizes, each below the last; for example,
	 * heights 100 and 50 give vertical spans 0–100 and 100–150. The passed bounds are not used.
	 */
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

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (amViewDelegate != null
				&& AMViewDelegate.class.isAssignableFrom(amViewDelegate.getClass())) {
			amViewDelegate.onDidLoad();
		}
	}

	/**
	 * The view delegate takes priority, so the modal delegate's onClose runs only when no view
	 * delegate is set.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (amViewDelegate != null
				&& AMViewDelegate.class.isAssignableFrom(amViewDelegate.getClass())) {
			amViewDelegate.onWillDisappear();
		} else if (amModalViewDelegate != null
				&& AMModalViewDelegate.class.isAssignableFrom(amModalViewDelegate.getClass())) {
			amModalViewDelegate.onClose();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * onWillAppear fires only if a delegate was set before inflation finished, such as from a
	 * subclass constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (amViewDelegate != null
				&& AMViewDelegate.class.isAssignableFrom(amViewDelegate.getClass())) {
			amViewDelegate.onWillAppear();
		}
	}

	public void setAmViewDelegate(AMViewDelegate amViewDelegate) {
		this.amViewDelegate = amViewDelegate;
	}

	public AMViewDelegate getAmViewDelegate() {
		return amViewDelegate;
	}

	public void setAmModalViewDelegate(AMModalViewDelegate amModalViewDelegate) {
		this.amModalViewDelegate = amModalViewDelegate;
	}

	public AMModalViewDelegate getAmModalViewDelegate() {
		return amModalViewDelegate;
	}

	public void showInParent(ViewGroup parentView) {
		parentView.addView(this);
		parentView.setVisibility(View.VISIBLE);
		parentView.invalidate();
	}

	public void showInModel(ViewGroup parentView) {
		// Negative layout sizes such as MATCH_PARENT fall back to the parent's pixel size, which
		// is 0 before layout; for example, an 800px parent gives a 780px dialog after the 20px
		// inset.
		ViewGroup.LayoutParams parentViewparams = parentView.getLayoutParams();
		int width = parentViewparams.width < 0 ? parentView.getWidth() : parentViewparams.width;
		int height = parentViewparams.height < 0 ? parentView.getHeight() : parentViewparams.height;

		modalDialog = new Dialog(parentView.getContext());
		modalDialog.getWindow().setLayout(width - 20, height - 20);
		modalDialog.setContentView(this);
		modalDialog.show();
	}
}

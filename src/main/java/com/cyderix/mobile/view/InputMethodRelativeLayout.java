package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listener when the soft keyboard shows or hides, judged by the
 * layout's height shrinking or growing back.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	private OnSizeChangedListener onSizeChangedListener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the listener told of keyboard changes.
	 *
	 * @param listener The listener.
	 */
	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.onSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null && oldw != 0 && oldh != 0 && h != oldh) {
			onSizeChangedListener.onSizeChanged(h < oldh, w, h);
		}
	}

	/**
	 * Told when the soft keyboard shows (flag true) or hides (flag false).
	 */
	public interface OnSizeChangedListener {
		void onSizeChanged(boolean flag, int w, int h);
	}
}

/*
 * Zooms the image by pinching: each scale step, about the pinch's focus point, is added to one
 * kept matrix, so the zoom builds on earlier steps and is never reset.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers.
 */
public class ZoomableImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;

	public ZoomableImageView(Context context) {
		super(context);
		// Without the MATRIX scale type the image matrix is ignored.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Taking each event keeps a pinch's later moves coming here.
		return true;
	}
}

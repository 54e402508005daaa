/*
 * Stand-in for the VuDroid PDF codec (org.vudroid.pdfdroid.codec.PdfPage): a page of a PDF, rendered as a
 * plain white bitmap. Written from the app's calls, not from VuDroid's code.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.cyderix.mobile.document.codec.CodecPage;

/**
 * A page of the page size of its document, in points. It is decoded at once.
 */
public class PdfPage implements CodecPage {

	private final int width;
	private final int height;

	PdfPage(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	/** @return false: there is nothing to decode */
	@Override
	public boolean isDecoding() {
		return false;
	}

	/** Nothing to free. */
	@Override
	public void recycle() {
	}

	/**
	 * @return a white bitmap of the size asked (the page content is not drawn)
	 */
	@Override
	public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}

	/** Returns at once: there is nothing to decode. */
	@Override
	public void waitForDecode() {
	}
}

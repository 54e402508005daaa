/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.Callout): the pop-up a MapView shows over a
 * point. Its content view is added to the map as a child while it shows. Written from the app's calls,
 * not from ESRI's code.
 */
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

/**
 * A pop-up over a map point, showing a content view.
 */
public class Callout {

	private final MapView map;
	private View content;
	private Point anchor;
	private boolean showing;
	private int styleResId;
	private int offsetX;
	private int offsetY;
	private int maxWidth;
	private int maxHeight;

	Callout(MapView map) {
		this.map = map;
	}

	/** Sets the view shown in the callout, replacing the one shown. */
	public void setContent(View view) {
		if (showing && content != null) {
			map.removeView(content);
		}
		content = view;
		if (showing) {
			attach();
		}
	}

	/** Shows the callout over a map point. */
	public void show(Point point) {
		anchor = point;
		if (!showing) {
			showing = true;
			attach();
		}
		map.requestLayout();
	}

	/** Hides the callout. */
	public void hide() {
		if (showing && content != null) {
			map.removeView(content);
		}
		showing = false;
	}

	/** Lays the callout out again after its content changed. */
	public void refresh() {
		map.requestLayout();
	}

	/** Sets the callout's style resource (kept only: the stand-in draws the content view bare). */
	public void setStyle(int styleResId) {
		this.styleResId = styleResId;
	}

	/**
	 * Moves the callout from its anchor: x pixels right, y pixels up.
	 */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/** Limits the callout's width, in pixels. */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	/** Limits the callout's height, in pixels. */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	private void attach() {
		if (content != null && content.getParent() == null) {
			map.addView(content);
		}
	}

	Point getAnchor() {
		return anchor;
	}

	int getOffsetX() {
		return offsetX;
	}

	int getOffsetY() {
		return offsetY;
	}

	int getMaxWidth() {
		return maxWidth;
	}

	int getMaxHeight() {
		return maxHeight;
	}
}

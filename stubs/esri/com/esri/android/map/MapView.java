/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.MapView): the map view. It keeps its layers,
 * callout, location display manager, listeners, extent and scale, and turns taps into map coordinates;
 * it draws a plain background, not the map. Written from the app's calls, not from ESRI's code.
 */
package com.esri.android.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

/**
 * A map in Web Mercator (102100), as ESRI's base maps are. It initializes (isLoaded, and an INITIALIZED
 * status with the map as source) once its first layer is added. Scale is reckoned at 96 dpi. The
 * callout's content is shown as a child view above its anchor.
 */
public class MapView extends ViewGroup {

	/** Half the width of the Web Mercator world, in metres. */
	private static final double HALF_WORLD = 20037508.342789244d;

	/** Metres per inch, for scales at 96 dpi. */
	private static final double METRES_PER_DOT = 0.0254d / 96d;

	private static final int BACKGROUND = Color.rgb(0xE8, 0xE6, 0xE1);

	private final List<Layer> layers = new ArrayList<Layer>();
	private final SpatialReference spatialReference = SpatialReference.create(102100);
	private final Callout callout = new Callout(this);
	private LocationDisplayManager locationDisplayManager;
	private OnStatusChangedListener statusListener;
	private OnSingleTapListener singleTapListener;
	private OnLongPressListener longPressListener;
	private GestureDetector gestures;
	private boolean loaded;
	private boolean loadStarted;
	private boolean paused;

	private double centerX;
	private double centerY;
	/** Map units per pixel. */
	private double resolution = 1;
	/** An extent asked for before the view had a size, applied once it has one. */
	private Envelope pendingExtent = new Envelope(-HALF_WORLD, -HALF_WORLD, HALF_WORLD, HALF_WORLD);

	/** A map in code. */
	public MapView(Context context) {
		super(context);
		init(context);
	}

	/** A map from a layout. */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(BACKGROUND);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap(e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longPressListener != null) {
					longPressListener.onLongPress(e.getX(), e.getY());
				}
			}
		});
		centerFromPending();
	}

	// ----- layers

	/** Adds a layer on top of the others. */
	public void addLayer(Layer layer) {
		addLayer(layer, layers.size());
	}

	/**
	 * Adds a layer at a draw position (0 is the bottom).
	 */
	public void addLayer(Layer layer, int index) {
		layers.add(Math.max(0, Math.min(index, layers.size())), layer);
		if (!loadStarted) {
			loadStarted = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					loaded = true;
					if (statusListener != null) {
						statusListener.onStatusChanged(MapView.this, STATUS.INITIALIZED);
					}
				}
			});
		}
		layer.addedTo(this);
	}

	/** Removes a layer; it keeps its state and can be added again. */
	public void removeLayer(Layer layer) {
		layers.remove(layer);
	}

	/** @return the layers, bottom first */
	public Layer[] getLayers() {
		return layers.toArray(new Layer[layers.size()]);
	}

	/** @return the lowest layer showing that service URL, or null */
	public Layer getLayerByURL(String url) {
		for (Layer layer : layers) {
			if (url != null && url.equals(layer.getUrl())) {
				return layer;
			}
		}
		return null;
	}

	/** @return the layer with that id, or null */
	public Layer getLayerByID(long id) {
		for (Layer layer : layers) {
			if (layer.getID() == id) {
				return layer;
			}
		}
		return null;
	}

	void layerStatusChanged(Layer layer, STATUS status) {
		if (statusListener != null) {
			statusListener.onStatusChanged(layer, status);
			if (status == STATUS.INITIALIZATION_FAILED) {
				statusListener.onStatusChanged(this, STATUS.LAYER_LOADING_FAILED);
			}
		}
	}

	// ----- state and listeners

	/** @return whether the map has initialized */
	public boolean isLoaded() {
		return loaded;
	}

	/** @return Web Mercator (102100) */
	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	/** Sets the listener told of the map's and its layers' status changes. */
	public void setOnStatusChangedListener(OnStatusChangedListener listener) {
		this.statusListener = listener;
	}

	/** Sets the listener told of single taps. */
	public void setOnSingleTapListener(OnSingleTapListener listener) {
		this.singleTapListener = listener;
	}

	/** Sets the listener told of long presses. */
	public void setOnLongPressListener(OnLongPressListener listener) {
		this.longPressListener = listener;
	}

	/** @return the map's callout */
	public Callout getCallout() {
		return callout;
	}

	/** @return the map's location display manager */
	public LocationDisplayManager getLocationDisplayManager() {
		if (locationDisplayManager == null) {
			locationDisplayManager = new LocationDisplayManager(getContext());
		}
		return locationDisplayManager;
	}

	/** Pauses the map (when its activity pauses). */
	public void pause() {
		paused = true;
	}

	/** Resumes the map after {@link #pause()}. */
	public void unpause() {
		paused = false;
	}

	// ----- extent, scale, coordinates

	/** @return the area shown, in map coordinates */
	public Envelope getExtent() {
		if (pendingExtent != null && (getWidth() == 0 || getHeight() == 0)) {
			return new Envelope(pendingExtent.getXMin(), pendingExtent.getYMin(), pendingExtent.getXMax(), pendingExtent.getYMax());
		}
		return new Envelope(getCenter(), resolution * Math.max(getWidth(), 1), resolution * Math.max(getHeight(), 1));
	}

	/**
	 * Shows the geometry's bounding box, whole, in the middle of the map. A point only moves the
	 * centre.
	 */
	public void setExtent(Geometry geometry) {
		Envelope box = new Envelope();
		geometry.queryEnvelope(box);
		if (box.isEmpty()) {
			return;
		}
		if (box.getWidth() == 0 && box.getHeight() == 0) {
			// an extent still waiting for the view's size keeps its size but moves to the point
			if (pendingExtent != null) {
				pendingExtent = new Envelope(box.getCenter(), pendingExtent.getWidth(), pendingExtent.getHeight());
			}
			centerAt(box.getCenter());
			return;
		}
		pendingExtent = box;
		centerFromPending();
	}

	/** @return the centre of the map, in map coordinates */
	public Point getCenter() {
		return new Point(centerX, centerY);
	}

	/** @return the map scale (1:scale) at 96 dpi */
	public double getScale() {
		centerFromPending();
		return resolution / METRES_PER_DOT;
	}

	/** Centres the map on a point at a scale (1:scale, at 96 dpi). */
	public void zoomToScale(Point center, double scale) {
		zoomToResolution(center, scale * METRES_PER_DOT);
	}

	/** Centres the map on a point at a resolution, in map units per pixel. */
	public void zoomToResolution(Point center, double resolution) {
		pendingExtent = null;
		this.resolution = resolution;
		centerAt(center);
	}

	/**
	 * @param x screen x in pixels
	 * @param y screen y in pixels
	 * @return the map point under that screen point
	 */
	public Point toMapPoint(float x, float y) {
		centerFromPending();
		return new Point(centerX + (x - getWidth() / 2f) * resolution, centerY - (y - getHeight() / 2f) * resolution);
	}

	/** Screen pixels {x, y} of a map point. */
	float[] toScreen(double x, double y) {
		centerFromPending();
		return new float[] {(float) (getWidth() / 2d + (x - centerX) / resolution), (float) (getHeight() / 2d - (y - centerY) / resolution)};
	}

	private void centerAt(Point center) {
		centerX = center.getX();
		centerY = center.getY();
		requestLayout();
	}

	/** Applies a pending extent: its centre at once, its resolution once the view has a size. */
	private void centerFromPending() {
		if (pendingExtent != null) {
			centerX = (pendingExtent.getXMin() + pendingExtent.getXMax()) / 2;
			centerY = (pendingExtent.getYMin() + pendingExtent.getYMax()) / 2;
			if (getWidth() > 0 && getHeight() > 0) {
				resolution = Math.max(pendingExtent.getWidth() / getWidth(), pendingExtent.getHeight() / getHeight());
				pendingExtent = null;
			}
			requestLayout();
		}
	}

	// ----- view

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerFromPending();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int maxWidth = callout.getMaxWidth() > 0 && width > 0 ? Math.min(callout.getMaxWidth(), width) : Math.max(callout.getMaxWidth(), width);
			int maxHeight = callout.getMaxHeight() > 0 && height > 0 ? Math.min(callout.getMaxHeight(), height) : Math.max(callout.getMaxHeight(), height);
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
		}
	}

	/**
	 * Places the callout content with its bottom centre over its anchor, moved by the offset, then
	 * moves it as little as needed to lie whole inside the map.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point anchor = callout.getAnchor();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float[] at = anchor != null ? toScreen(anchor.getX(), anchor.getY()) : new float[] {getWidth() / 2f, getHeight() / 2f};
			int left = Math.round(at[0]) - child.getMeasuredWidth() / 2 + callout.getOffsetX();
			int top = Math.round(at[1]) - child.getMeasuredHeight() - callout.getOffsetY();
			left = Math.max(0, Math.min(left, getWidth() - child.getMeasuredWidth()));
			top = Math.max(0, Math.min(top, getHeight() - child.getMeasuredHeight()));
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}

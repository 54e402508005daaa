/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.Layer): a layer of a MapView. Written from
 * the app's calls, not from ESRI's code.
 */
package com.esri.android.map;

import android.os.Handler;
import android.os.Looper;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A layer of a map. It initializes once, the first time it is added to a map; its status change is
 * then told, on the main thread, to its own listener and to the map's.
 */
public abstract class Layer {

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	private final long id = NEXT_ID.getAndIncrement();
	private final String url;
	private volatile boolean initialized;
	private volatile boolean visible = true;
	private boolean initStarted;
	private OnStatusChangedListener statusListener;
	MapView map;

	/**
	 * @param url the service the layer shows; null for a layer of local graphics
	 */
	protected Layer(String url) {
		this.url = url;
	}

	/** @return the layer's id, unique in the process */
	public long getID() {
		return id;
	}

	/** @return the service URL; null for a layer of local graphics */
	public String getUrl() {
		return url;
	}

	/** @return whether the layer is shown */
	public boolean isVisible() {
		return visible;
	}

	/** Shows or hides the layer. */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** @return whether the layer has initialized */
	public boolean isInitialized() {
		return initialized;
	}

	/** Sets the listener told when the layer has initialized or failed. */
	public void setOnStatusChangedListener(OnStatusChangedListener listener) {
		this.statusListener = listener;
	}

	void addedTo(MapView mapView) {
		map = mapView;
		if (!initStarted) {
			initStarted = true;
			initLayer();
		}
	}

	/**
	 * Starts the initialization; it ends with {@link #postStatus}. A plain layer is ready at once.
	 */
	protected void initLayer() {
		postStatus(STATUS.INITIALIZED);
	}

	/**
	 * Tells the status change on the main thread (callable from any thread).
	 */
	protected final void postStatus(final STATUS status) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (status == STATUS.INITIALIZED) {
					initialized = true;
				}
				if (statusListener != null) {
					statusListener.onStatusChanged(Layer.this, status);
				}
				if (map != null) {
					map.layerStatusChanged(Layer.this, status);
				}
			}
		});
	}
}

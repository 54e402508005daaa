/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.LocationDisplayManager): follows the device
 * location through Android's LocationManager and passes each fix to the app's listener. It draws no
 * location symbol. Written from the app's calls, not from ESRI's code.
 */
package com.esri.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.esri.core.symbol.Symbol;

/**
 * Starts and stops location updates (GPS, and the network provider when allowed) for a map.
 */
public class LocationDisplayManager {

	/** How the map follows the location. */
	public enum AutoPanMode {
		/** The map does not move with the location. */
		OFF
	}

	private final Context context;
	private boolean started;
	private AutoPanMode autoPanMode = AutoPanMode.OFF;
	private boolean showLocation = true;
	private boolean accuracyCircleOn = true;
	private boolean allowNetworkLocation;
	private Symbol locationAcquiringSymbol;
	private LocationListener locationListener;

	private final LocationListener relay = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (locationListener != null) {
				locationListener.onLocationChanged(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (locationListener != null) {
				locationListener.onStatusChanged(provider, status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (locationListener != null) {
				locationListener.onProviderEnabled(provider);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (locationListener != null) {
				locationListener.onProviderDisabled(provider);
			}
		}
	};

	LocationDisplayManager(Context context) {
		this.context = context;
	}

	/**
	 * Requests location updates on the main thread from GPS, and from the network provider when
	 * allowed.
	 *
	 * @throws SecurityException without the location permission
	 */
	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, relay, Looper.getMainLooper());
		}
		if (allowNetworkLocation && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, relay, Looper.getMainLooper());
		}
		started = true;
	}

	/** Stops the location updates. */
	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(relay);
		started = false;
	}

	/** @return whether updates are on */
	public boolean isStarted() {
		return started;
	}

	/** Sets how the map follows the location (kept only: the stand-in's map never pans by itself). */
	public void setAutoPanMode(AutoPanMode mode) {
		this.autoPanMode = mode;
	}

	/** Sets whether the location is drawn (kept only: the stand-in draws none). */
	public void setShowLocation(boolean showLocation) {
		this.showLocation = showLocation;
	}

	/** Sets whether the accuracy circle is drawn (kept only: the stand-in draws none). */
	public void setAccuracyCircleOn(boolean accuracyCircleOn) {
		this.accuracyCircleOn = accuracyCircleOn;
	}

	/** Sets whether the network provider is used besides GPS. */
	public void setAllowNetworkLocation(boolean allowNetworkLocation) {
		this.allowNetworkLocation = allowNetworkLocation;
	}

	/** Sets the symbol drawn while the first fix is awaited (kept only: the stand-in draws none). */
	public void setLocationAcquiringSymbol(Symbol symbol) {
		this.locationAcquiringSymbol = symbol;
	}

	/** Sets the listener that receives each fix and provider change; null for none. */
	public void setLocationListener(LocationListener listener) {
		this.locationListener = listener;
	}
}

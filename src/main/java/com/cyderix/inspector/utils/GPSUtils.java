/*
 * Gets a current location fix for a caller and reports location events back through
 * GPSListenerInterface. getLocation returns the last GPS fix only if it is under 30 seconds old,
 * and it also registers this object for updates. onLocationChanged forwards the first update
 * accurate to under 1000 m and then unregisters. checkGPSStatus and showSettingsAlert let the
 * caller test whether any provider is on and send the user to the location settings.
 */
package com.cyderix.inspector.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cyderix.inspector.R;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.util.Log;

public class GPSUtils implements LocationListener
{
    private Context mContext;
    /**
     * Holds the last result of checkGPSStatus; it stays false until that method runs with a
     * non-null LocationManager.
     */
    private boolean flagStatus = false;
    private boolean flagGPS;
    private boolean flagNET;
    private GPSListenerInterface gpsListenerInterface;
    private LocationManager locationManager;
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 meter
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1; // 1 millisecond
    
    //the maximum age of a location. A location older than this cannot be accepted.
    public static final long MAX_ALLOWED_GPS_TIME_IN_MS = 30 * 1000; // 30 seconds
    //the maximum accuracy radius of a location. Only locations with an accuracy below this setting are accepted.
    private static final float MAX_RADIUS = 1000;

    /**
     * The listener receives every provider callback and each accepted fix; the callbacks call it
     * without a null check.
     */
    public GPSUtils(Context context, GPSListenerInterface gpsListenerInterfacet)
    {
        mContext = context;
        gpsListenerInterface = gpsListenerInterfacet;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public double[] getLocation()
    {
        Criteria mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        mCriteria.setAltitudeRequired(false);
        mCriteria.setBearingRequired(false);
        mCriteria.setCostAllowed(true);
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);
        Location location = getLocationMessage(locationManager, mCriteria);
        // Longitude comes first, then latitude; {0.0, 0.0} is returned when there is no fresh fix.
        double[] locations = {0.0, 0.0};
        if (location != null)
        {
            locations[0] = location.getLongitude();
            locations[1] = location.getLatitude();
        }
        return locations;
    }

    public boolean checkGPSStatus()
    {
        if (locationManager != null)
        {
            flagGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            flagNET = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // True when either the GPS or the network provider is enabled; with a null
            // LocationManager the previous result is returned.
            if (flagGPS || flagNET)
            {
                flagStatus = true;
            }
            else
            {
                flagStatus = false;
            }
        }
        return flagStatus;
    }

    public void showSettingsAlert()
    {
        new CustomDialog.Builder(mContext).setTitle(mContext.getString(R.string.gps_title))
                .setMessage(mContext.getString(R.string.gps_message))
                .setNegativeButton(mContext.getString(R.string.action_cancel), null)
                .setPositiveButton(mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(intent);
                    }
                }).show();
    }

    public Location getLocationMessage(LocationManager locationManager, Criteria mCriteria)
    {
    	Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Register the listener with the Location Manager to receive location
        // updates

        
        locationManager.requestLocationUpdates(MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, mCriteria, this,
                Looper.myLooper());

        // Freshness check: a fix taken 20 s ago passes, while one taken 45 s ago fails and yields
        // null. On success the last GPS fix is read again rather than reusing the checked one.
        if(location != null && System.currentTimeMillis() - location.getTime() < MAX_ALLOWED_GPS_TIME_IN_MS){
        	location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } else {
        	location = null;
        }
        
        return location;
    }

    /**
     * Stops the updates that getLocation requested, for a screen that closes before a fix comes.
     */
    public void removeUpdates()
    {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location)
    {
    	//log the provider and accuracy of the update
    	Log.d("GPS", location.getProvider() + " -> " + location.getAccuracy());
    	
    	// An update with an accuracy radius of 1000 m or more, such as 1500 m, is logged and
    	// ignored, and listening continues. The first update under 1000 m is forwarded and ends
    	// the registration.
    	if(location.getAccuracy() < MAX_RADIUS){
    		gpsListenerInterface.onLocationChanged(location);
    		locationManager.removeUpdates(this);
    	}
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        gpsListenerInterface.onProviderDisabled(provider);
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        gpsListenerInterface.onProviderEnabled(provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        gpsListenerInterface.onStatusChanged(provider, status, extras);
    }

    /**
     * The callbacks mirror LocationListener; provider and status events pass through unfiltered.
     */
    public interface GPSListenerInterface
    {
        void onLocationChanged(Location location);

        void onProviderDisabled(String provider);

        void onProviderEnabled(String provider);

        void onStatusChanged(String provider, int status, Bundle extras);
    }
}

/*
 * Single shared location source: getInstance builds one instance that subscribes to the GPS and
 * network providers, and every update replaces the static GPS_CURRENT. getCurrentLocation returns
 * that fix or, before any update, seeds it from the most accurate last-known location. release
 * unsubscribes and drops the instance, and the static helpers measure distance and bearing.
 */
package fr.lorredex.object;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import fr.lorredex.utils.Log;

import java.util.List;

public class GPS {

	public static final String TAG = GPS.class.getSimpleName();
	/**
	 * Static and set only by the constructor; it stays null if the first getInstance got a null
	 * context.
	 */
	private static LocationManager locationmanager;
	/**
	 * Latest fix, written by the listener and by getCurrentLocation and read by
	 * AWLocation.compareTo and getLocation; null until one of the writers sets it.
	 */
	public static AWLocation GPS_CURRENT = null;

	public LocationListener mlocListener = null;

	private static GPS instance = null;

	private GPS(Context context) {
		if (context != null) {
			locationmanager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			mlocListener = new GPSListener();
			if (locationmanager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// Zero time and distance thresholds ask for every update the provider produces.
				locationmanager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
			}
			// Both providers feed the same listener, so GPS_CURRENT holds whichever reported last,
			// not the more accurate one.
			if (locationmanager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationmanager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		locationmanager.removeUpdates(mlocListener);
		super.finalize();
	}

	/**
	 * Stops the location updates. The next getInstance asks for them again.
	 */
	public static void release() {
		if (instance != null && instance.mlocListener != null) {
			locationmanager.removeUpdates(instance.mlocListener);
		}
		instance = null;
	}

	/**
	 * The context is used only on the first call, or the first after release. Later calls return
	 * the cached instance whatever they pass.
	 */
	public static GPS getInstance(Context context) {
		if (instance == null) {
			instance = new GPS(context);
		}
		return instance;
	}

	public AWLocation getCurrentLocation() {
		if (GPS_CURRENT == null) {
			Log.println("GPS_CURRENT null");
			Location bestResult = null;
			float bestAccuracy = 0;
			List<String> matchingProviders = locationmanager.getProviders(true);
			for (String provider : matchingProviders) {
				if (!locationmanager.isProviderEnabled(provider)) {
					Log.v("GPS", provider + " not enabled");
				}
			}

			for (String provider : matchingProviders) {
				Log.v("GPS", provider);
				Location location = locationmanager
						.getLastKnownLocation(provider);
				if (location != null) {
					// Zero means nothing has been picked yet. A smaller accuracy radius is a
					// tighter fix, so with network at 40 m and gps at 8 m the gps fix wins.
					if (bestAccuracy == 0
							|| location.getAccuracy() < bestAccuracy) {
						bestAccuracy = location.getAccuracy();
						bestResult = location;
						Log.v("GPS",
								"location : latitude :"
										+ location.getLatitude()
										+ " longitude :"
										+ location.getLongitude()
										+ " precision :"
										+ location.getAccuracy() + "  altitude : "
										+ location.getAltitude());

					}
				}else{
					Log.v(TAG, "provider "+provider+" pas de localisation ");
				}
			}

			if (bestResult != null) {
				// Cached, so later calls return this fix until the listener replaces it.
				GPS_CURRENT = new AWLocation(bestResult);
				return GPS_CURRENT;
			}
		} else {
			return GPS_CURRENT;
		}
		// Reached only when no provider had a last-known location.
		return null;
	}

	public static float getAzimuth(AWLocation current, AWLocation destination) {
		// Raw bearing from -180 to 180, not normalized like AWLocation's azimuth.
		return current.bearingTo(destination);
	}

	public static float getDistance(AWLocation current, AWLocation destination) {
		return current.distanceTo(destination);
	}

	public static AWLocation getLocation(String provider, double lat,
			double lon, double altitude) {
		AWLocation l = new AWLocation(provider);
		l.setLatitude(lat);
		l.setAltitude(altitude);
		l.setLongitude(lon);

		if (GPS_CURRENT != null) {
			l.setDistance(GPS_CURRENT.distanceTo(l));
		}
		return l;
	}

	/**
	 * Updates each element in place and returns the same list.
	 */
	public static List<AWLocation> getDistanceAndAzimuth(AWLocation current,
			List<AWLocation> dest) {
		for (AWLocation awLocation : dest) {
			awLocation.getDistanceAndAzimuth(current);
		}
		return dest;
	}

	class GPSListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			// Copies the fix, so AWLocation references taken earlier keep their old coordinates.
			GPS_CURRENT = new AWLocation(loc);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

}

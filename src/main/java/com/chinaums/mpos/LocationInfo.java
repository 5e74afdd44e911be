/*
 * Reports the network provider's last known location as strings, through the Context held by
 * UmsMposContext. Each getter asks the LocationManager afresh, so longitude and latitude read in
 * two calls may come from different fixes.
 */
package com.chinaums.mpos;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.chinaums.mpos.app.UmsMposContext;

/**
 * Where the phone last knew itself to be; empty when it does not know or may not tell.
 */
public class LocationInfo {
	private static Location last() {
		try {
			LocationManager manager = (LocationManager) UmsMposContext.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
			// Only the network provider is asked. A missing location permission raises
			// SecurityException, which becomes null here; each getter then turns null into an
			// empty string.
			return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getLongitude() {
		Location location = last();
		return location == null ? "" : String.valueOf(location.getLongitude());
	}

	public static String getLatitude() {
		Location location = last();
		return location == null ? "" : String.valueOf(location.getLatitude());
	}

	public static String getSourceLocation() {
		Location location = last();
		return location == null ? "" : location.getProvider();
	}
}

/*
 * True when either the GPS provider or the network provider is enabled; false only when both are
 * off.
 */
package com.torbetia.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

	public static boolean isEnableLocationService(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

}

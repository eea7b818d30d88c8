/*
 * Gathers app helpers: it stores the search radius and map style in a private SharedPreferences
 * file, applies the stored style to a GoogleMap, and computes distances, zoom levels,
 * reverse-geocoded addresses, directions URLs and wifi type icons. The setters commit
 * synchronously, so a later getter on the same context sees the new value.
 */
package com.ralnetec.wififree.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ralnetec.wififree.R;
import com.ralnetec.wififree.servers.API;
import com.torbetia.utils.TextUtils;

import java.util.List;
import java.util.Locale;

public class Utils {

	/**
	 * The simple class name doubles as the SharedPreferences file name for all four preference
	 * methods.
	 */
	private static String TAG = Utils.class.getSimpleName();

	private static String radius = "radius";
	private static String mapStyle = "mapStyle";
	/**
	 * Stored style codes; vSetMapStyle maps each to a GoogleMap type.
	 */
	public static final int mapStyleNormal = 1;
	public static final int mapStyleTerrain = 2;
	public static final int mapStyleSatellite = 3;
	public static final int mapStyleHybrid = 4;

	public static void vSaveRadius(Context context, int mRadius) {

		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(radius, mRadius);
		editor.commit();

	}

	public static int getRadius(Context context) {

		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		// Returns 10000 when no radius has been saved yet.
		int mRadius = sp.getInt(radius, 10000);

		return mRadius;

	}

	public static void vSaveMapStyle(Context context, int mMapStyle) {

		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(mapStyle, mMapStyle);
		editor.commit();

	}

	public static int getMapStyle(Context context) {

		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		int mMapStyle = sp.getInt(mapStyle, mapStyleNormal);

		return mMapStyle;

	}

	public static void vSetMapStyle(Context context, GoogleMap map) {

		int type = getMapStyle(context);

		// Any other stored code leaves the map's current type unchanged.
		switch (type) {

		case mapStyleNormal:
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case mapStyleTerrain:
			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			break;
		case mapStyleSatellite:
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		case mapStyleHybrid:
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			break;

		default:
			break;

		}
	}

	/**
	 * Haversine great-circle distance: a is the squared half-chord, c the central angle in
	 * radians, and Radius * c * 1000 gives the metres noted below; identical points give 0.
	 */
	public static double getDistance(LatLng llFrom, LatLng llTo) {

		double Radius = 6378.1;

		double lat1 = llFrom.latitude;
		double lat2 = llTo.latitude;
		double lon1 = llFrom.longitude;
		double lon2 = llTo.longitude;

		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double distance = Radius * c;

		distance = distance * 1000.0; // m

		return distance;

	}

	public static String getAddress(Context context, double latitude,
			double longitude) {

		String foundAddress = "";

		try {

			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			// Only the best match is requested; any exception, such as an I/O failure, is printed
			// and leaves foundAddress empty.
			List<Address> addresses = geocoder.getFromLocation(latitude,
					longitude, 1);
			if (addresses.size() > 0) {

				String addressLine = "";

				// Joins every address line of the first match with ", ", so a two-line result
				// yields "line0, line1".
				for (Integer i = 0; i <= addresses.get(0)
						.getMaxAddressLineIndex(); i++) {
					if (!addressLine.equals("")) {
						addressLine += ", ";
					}
					addressLine += addresses.get(0).getAddressLine(i);

				}

				if (addressLine != "") {
					foundAddress += addressLine;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Falls back to the raw coordinates formatted by the textviewFormatLatLon string resource.
		if (TextUtils.isStringNull(foundAddress)) {
			foundAddress = String.format(
					context.getString(R.string.textviewFormatLatLon),
					Double.toString(latitude), Double.toString(longitude));
		}

		return foundAddress;
	}

	/**
	 * Finds the smallest i in 1..21 with 2^i * 61 >= distance + 1123 and returns 20 - i. For
	 * distance 0, 1123 exceeds 976 at i=4 but not 1952 at i=5, so zoom is 15. Larger distances
	 * give lower zoom; above about 127.9 million no i fits and zoom stays 1.
	 */
	public static int getMapZoomLevel(double distance) {

		int zoom = 1;

		double mDistance = distance + 1000;
		double mCircumferenceMaxMercator = 61.0;
		double mPlacePerpix = 123.0;

		for (int i = 1; i <= 21; i++) {

			if (Math.pow(2, i) * mCircumferenceMaxMercator >= (mDistance + mPlacePerpix)) {
				zoom = 20 - i;
				break;
			}

		}

		return zoom;

	}

	/**
	 * Origin (1.0, 2.0) and dest (3.0, 4.0) give API.directions +
	 * "json?origin=1.0,2.0&destination=3.0,4.0&sensor=false"; coordinates are not encoded.
	 */
	public static String getDirectionsUrl(LatLng origin, LatLng dest) {

		// Origin of route
		String str_origin = "origin=" + origin.latitude + ","
				+ origin.longitude;

		// Destination of route
		String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

		// Sensor parameter
		String sensor = "sensor=false";

		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = API.directions + output + "?" + parameters;

		return url;
	}

	/**
	 * wifiType must not be null; "1" to "8" pick a category icon, while "9" and any other text
	 * give the default wifi icon.
	 */
	public static int getWifiTypeIcon(String wifiType) {

		int icon = R.drawable.ic_wifi_red;

		if (wifiType.equals("1")) {

			// home
			icon = R.drawable.ic_home_red;

		} else if (wifiType.equals("2")) {

			// public
			icon = R.drawable.ic_public_red;

		} else if (wifiType.equals("3")) {

			// coffee
			icon = R.drawable.ic_coffee_red;

		} else if (wifiType.equals("4")) {

			// restaurant
			icon = R.drawable.ic_restaurant_red;

		} else if (wifiType.equals("5")) {

			// hotel
			icon = R.drawable.ic_hotel_red;

		} else if (wifiType.equals("6")) {

			// office
			icon = R.drawable.ic_office_red;

		} else if (wifiType.equals("7")) {

			// bank
			icon = R.drawable.ic_bank_red;

		} else if (wifiType.equals("8")) {

			// school
			icon = R.drawable.ic_school_red;

		} else if (wifiType.equals("9")) {

			// other
			icon = R.drawable.ic_wifi_red;

		}

		return icon;

	}

}

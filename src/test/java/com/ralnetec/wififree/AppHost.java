package com.ralnetec.wififree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetec.wififree.servers.API;

import localserver.LocalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: the server replacement with the app's addresses
 * pointed at it, the phone's Wi-Fi connection and location fix, and waiting for the app's
 * background work.
 */
public class AppHost {

	public static LocalServer startServer() throws IOException {
		LocalServer server = new LocalServer(0, "stubs/server/apps.tsv");
		API.wifisInsert = server.address(API.wifisInsert);
		API.wifisSelect = server.address(API.wifisSelect);
		API.wifisCheck = server.address(API.wifisCheck);
		API.wifisUpdate = server.address(API.wifisUpdate);
		API.directions = server.address(API.directions);
		com.torbetia.servers.API.appGet = server.address(com.torbetia.servers.API.appGet);
		com.torbetia.servers.API.appUpdate = server.address(com.torbetia.servers.API.appUpdate);
		return server;
	}

	/** Connected to the network ssid, with a location fix at lat, lon. */
	public static void phone(String ssid, String bssid, double lat, double lon) {
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID(ssid);
		shadowOf(wifiInfo).setBSSID(bssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lon));
		wifi(NetworkInfo.State.CONNECTED);
	}

	/** A GPS fix at lat, lon, taken now. */
	public static Location location(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	/** The Wi-Fi connection's state, told by the sticky connectivity broadcast. */
	public static void wifi(NetworkInfo.State state) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
						ConnectivityManager.TYPE_WIFI, 0, true, state));
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Lets the app's threads and main looper run until done holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Waits until the map screen has checked the connected network and loaded its list. */
	public static void waitForMapScreen(final MainActivity main) throws InterruptedException {
		final Button btWifiHeader = (Button) main.findViewById(R.id.btWifiHeader);
		final ListView lvLeft = (ListView) main.findViewById(R.id.lvLeft);
		final TextView tvEmptyListRight = (TextView) main.findViewById(R.id.tvEmptyListRight);
		waitFor(() -> btWifiHeader.isEnabled() && (lvLeft.getCount() > 1
				|| main.findViewById(R.id.rlReLoad).getVisibility() == View.VISIBLE
				|| tvEmptyListRight.getText().equals(main.getString(R.string.textviewNoResultFound))));
	}

	/** The texts that a view shows, with the rows of its lists. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.GONE) {
			return texts;
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				texts.addAll(texts(adapter.getView(i, null, (ViewGroup) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}
}

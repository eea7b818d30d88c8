/*
 * Checks the app's helper rules directly, with no screen built: the directions parser, distances
 * and zoom levels, type icons, the address fallback, saved map styles and text checks.
 */
package com.ralnetec.wififree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ralnetec.wififree.servers.connects.DirectionsJSONParser;
import com.ralnetec.wififree.utils.Utils;
import com.torbetia.utils.TextUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void directionsParserDecodesEachStepOfEachRouteInOrder() throws Exception {
		// The input has two routes: the first has one leg of two steps, the second has no legs.
		// The parser gives one list per route, holding the points of all its steps in order as
		// maps of lat and lng texts, and an empty list where a route has no legs.
		List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(new JSONObject(
				"{routes:[{legs:[{steps:[{polyline:{points:'_p~iF~ps|U_ulLnnqC'}},"
						+ "{polyline:{points:'_mqNvxq`@'}}]}]},{legs:[]}]}"));
		assertEquals(2, routes.size());
		assertEquals("[{lng=-120.2, lat=38.5}, {lng=-120.95, lat=40.7}, {lng=-5.503, lat=2.552}]",
				routes.get(0).toString());
		assertTrue(routes.get(1).isEmpty());
	}

	@Test
	public void distanceAndZoomLevel() {
		// One degree of latitude at the equator measures 111318.8 m within 0.1 m, and a point
		// measured to itself gives 0.
		assertEquals(111318.8, Utils.getDistance(new LatLng(0, 0), new LatLng(1, 0)), 0.1);
		assertEquals(0, Utils.getDistance(new LatLng(10, 106), new LatLng(10, 106)), 0);
		// Zoom falls as the distance grows: 15 at 0 m, 12 at 10 km, 1 at a billion metres.
		assertEquals(15, Utils.getMapZoomLevel(0));
		assertEquals(12, Utils.getMapZoomLevel(10000));
		assertEquals(1, Utils.getMapZoomLevel(1e9));
	}

	@Test
	public void wifiTypeIconFollowsTheTypeNumber() {
		assertEquals(R.drawable.ic_home_red, Utils.getWifiTypeIcon("1"));
		assertEquals(R.drawable.ic_school_red, Utils.getWifiTypeIcon("8"));
		// Types 1 and 8 have their own icons; 9 and 10 both get the plain Wi-Fi icon.
		assertEquals(R.drawable.ic_wifi_red, Utils.getWifiTypeIcon("9"));
		assertEquals(R.drawable.ic_wifi_red, Utils.getWifiTypeIcon("10"));
	}

	@Test
	public void addressFallsBackToTheCoordinates() {
		assertEquals("10.5, 106.25", Utils.getAddress(RuntimeEnvironment.getApplication(), 10.5, 106.25));
	}

	@Test
	public void mapStyleIsSavedAndApplied() {
		Context context = RuntimeEnvironment.getApplication();
		GoogleMap map = new GoogleMap();
		assertEquals(Utils.mapStyleNormal, Utils.getMapStyle(context));
		int[] types = { GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_SATELLITE,
				GoogleMap.MAP_TYPE_HYBRID };
		// Styles 1 to 4 are each saved and then applied to the map, giving the map type at index
		// style - 1.
		for (int style = 1; style <= 4; style++) {
			Utils.vSaveMapStyle(context, style);
			Utils.vSetMapStyle(context, map);
			assertEquals(types[style - 1], map.getMapType());
		}
	}

	@Test
	public void textUtilsTellNumbersAndNullTexts() {
		assertTrue(TextUtils.isInt("12"));
		assertFalse(TextUtils.isInt("10.7769, 106.7009"));
		assertFalse(TextUtils.isInt(null));
		assertTrue(TextUtils.isStringNull(null));
		assertTrue(TextUtils.isStringNull(" "));
		assertTrue(TextUtils.isStringNull("null"));
		assertFalse(TextUtils.isStringNull("pw"));
	}
}

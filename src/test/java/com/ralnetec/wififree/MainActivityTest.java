/*
 * Robolectric tests that drive the map screen against a server started before each test and
 * stopped after it. When a test needs spots or a known network, it seeds the server through
 * ServerConnector and then calls start(). start() builds MainActivity and sets the fields that the
 * view and map helpers read. Results are read back from view texts, the map's markers, polylines
 * and camera target, dialogs found by tag, toasts and started intents. Later answers are awaited
 * with AppHost.waitFor, and main-thread work is flushed by idling the main looper.
 */
package com.ralnetec.wififree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ralnetec.wififree.adapters.WifiItem;
import com.ralnetec.wififree.dialogs.DialogWifiInfo;
import com.ralnetec.wififree.dialogs.DialogWifiShare;
import com.ralnetec.wififree.dialogs.DialogWifiUpdate;
import com.ralnetec.wififree.servers.connects.ServerConnector;
import com.torbetia.adapters.OptionItem;
import com.torbetia.dialogs.DialogAds;
import com.torbetia.settings.AppSettings;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The connected network's BSSID, as given to AppHost.phone. The header tests store and look up
	 * server records under the same value, so those records match the connected network.
	 */
	private static final String BSSID = "00:11:22:33:44:55";

	private LocalServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	/**
	 * The map fragment's map object; the tests read its markers, polylines and cameraTarget fields
	 * directly.
	 */
	private GoogleMap map;
	private ListView lvLeft;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		// Network and position are set before any activity is built, so each screen starts
		// connected to CafeNet at 10.7769, 106.7009, as the asserted texts below show.
		AppHost.phone("CafeNet", BSSID, 10.7769, 106.7009);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup() takes the activity through create, start and resume; the AppHost.waitForMapScreen
	 * wait comes last, as in AppStart, so tests read the screen only after it.
	 */
	private void start() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		map = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		lvLeft = (ListView) main.findViewById(R.id.lvLeft);
		AppHost.waitForMapScreen(main);
	}

	/**
	 * NearHome lies 0.0001 degrees north and east of the setUp position, about 11.1 m and 10.9 m,
	 * so about 15.6 m, shown as 16 m. FarCafe lies 0.0231 north and 0.0009 west, about 2.57 km,
	 * shown as 2.6 km. FarCafe is inserted first, yet the drawer lists NearHome first.
	 */
	private void shareSpots() {
		ServerConnector.insertWifis("FarCafe", "aa:01", "secret", "3", "10.8", "106.7", "1 Far St", "Ann");
		ServerConnector.insertWifis("NearHome", "aa:02", "", "1", "10.777", "106.701", "2 Near St", "Bob");
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first marker with the title, or null when no marker has it; tests use the null
	 * to show that a marker was removed.
	 */
	private Marker marker(String title) {
		for (Marker marker : map.markers) {
			if (marker.getTitle().equals(title)) {
				return marker;
			}
		}
		return null;
	}

	/**
	 * The main looper is idled first, because a shown DialogFragment is only added once its
	 * transaction runs. The tag is the dialog class's simple name, and null comes back once the
	 * dialog has been dismissed.
	 */
	private Dialog dialog(Class<?> fragment) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialogFragment = (DialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag(fragment.getSimpleName());
		return dialogFragment == null ? null : dialogFragment.getDialog();
	}

	/**
	 * Takes the next started activity off the queue and expects a chooser that wraps the send
	 * intent in EXTRA_INTENT. Returns that inner intent's text.
	 */
	private String sharedText() {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Each call is a fresh request for the BSSID's record, so it shows what the last send stored.
	 */
	private JSONObject check() throws Exception {
		JSONObject json = ServerConnector.checkWifis(BSSID);
		assertEquals("1", json.getString("result"));
		return json;
	}

	@Test
	public void positionIsShownWithItsMarkerAndFollowsALongPress() throws Exception {
		start();
		AppHost.waitFor(() -> marker("My position") != null);
		assertEquals("10.7769, 106.7009", text(R.id.tvMyLocation));
		assertEquals("10.7769, 106.7009", marker("My position").getSnippet());
		map.longPress(new LatLng(10.8, 106.7));
		AppHost.waitFor(() -> text(R.id.tvMyLocation).equals("10.8, 106.7"));
		assertEquals(10.8, MainActivity.lat, 0);
		// Clearing the target makes the next assertion prove that the tap on the position text
		// moved the camera, not an earlier move.
		map.cameraTarget = null;
		main.findViewById(R.id.tvMyLocation).performClick();
		assertEquals(10.8, map.cameraTarget.latitude, 0);
		main.findViewById(R.id.ibChangePosition).performClick();
		assertEquals(main.getString(R.string.textviewChangePositionInfo),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private void fix(double lat, double lon) {
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(
				AppHost.location(lat, lon));
	}

	@Test
	public void theFirstFixReloadsAListLoadedWithoutOneAndAClosedScreenFollowsNoFix() throws Exception {
		// MainActivity.lat and lon are static and outlive a test, so they are zeroed. GPS also
		// gets no last known location, which leaves the screen with no position when it first
		// loads the list.
		MainActivity.lat = 0;
		MainActivity.lon = 0;
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shareSpots();
		start();
		fix(10.7769, 106.7009);
		// "16 m" can only appear once the list is loaded again with the fix, since NearHome's
		// distance is measured from it.
		AppHost.waitFor(() -> AppHost.texts(lvLeft).contains("16 m"));
		controller.pause().stop().destroy();
		// Ten minutes on, as the screen asked for fixes at most every ten minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		// A fix far from the old one: if the closed screen were still listening, MainActivity.lat
		// would become 20.
		fix(20, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10.7769, MainActivity.lat, 0);
	}

	@Test
	public void withoutLocationServiceThePositionCannotBeDetected() throws Exception {
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		start();
		assertEquals(main.getString(R.string.textviewCannotDetectPosition), text(R.id.tvMyLocation));
	}

	@Test
	public void spotsNearThePositionFillTheDrawerAndTheMap() throws Exception {
		shareSpots();
		start();
		assertEquals(Arrays.asList("Free Wi-Fi near you", "NearHome", "2 Near St", "16 m", "FarCafe",
				"1 Far St", "2.6 km"), AppHost.texts(lvLeft));
		// Marker snippets hold each spot's index in the list, counted without the header: NearHome
		// is "0", FarCafe is "1".
		assertEquals("0", marker("NearHome").getSnippet());
		assertEquals("1", marker("FarCafe").getSnippet());

		// Two loads at once: the list and the markers hold the spots once.
		main.findViewById(R.id.btReload).performClick();
		main.findViewById(R.id.btReload).performClick();
		AppHost.waitFor(() -> lvLeft.getCount() > 1);
		// The first load's items can arrive before the second's. The sleep gives the second load
		// time to answer, and the idle runs what it posted. The count of 3, the header plus two
		// spots rather than five, then checks the final state.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, lvLeft.getCount());
		assertEquals(1, map.markers.stream().filter(marker -> marker.getTitle().equals("FarCafe")).count());

		// A reload drops the old list's markers, whose indexes point into it.
		server.stop();
		main.findViewById(R.id.btReload).performClick();
		AppHost.waitFor(() -> main.findViewById(R.id.rlReLoad).getVisibility() == View.VISIBLE);
		// The reload failed, yet the old spot markers are already gone while the position marker
		// stays.
		assertNull(marker("FarCafe"));
		assertNotNull(marker("My position"));
	}

	@Test
	public void noSpotOrNoAnswerIsToldInTheDrawer() throws Exception {
		start();
		assertEquals(main.getString(R.string.textviewNoResultFound), text(R.id.tvEmptyListRight));

		server.stop();
		main.findViewById(R.id.btReload).performClick();
		AppHost.waitFor(() -> main.findViewById(R.id.rlReLoad).getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.toastCannotConnectToServer), ShadowToast.getTextOfLatestToast());

		// The toast record is cleared so that the earlier toast with the same text cannot meet the
		// next assertion.
		ShadowToast.reset();
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.btReload).performClick();
		// Checked with no wait, so without a network the toast is shown during the click itself,
		// and the reload view stays up.
		assertEquals(main.getString(R.string.toastCannotConnectToServer), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlReLoad).getVisibility());
	}

	@Test
	public void choosingASpotFromTheDrawerOrItsMarkerShowsItsPanel() throws Exception {
		shareSpots();
		start();
		// Drawer position 1 is the first spot, after the list header; marker "0" is the same spot.
		lvLeft.performItemClick(null, 1, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlLocation).getVisibility());
		assertEquals("NearHome", text(R.id.tvName));
		// A tap on the list's header row chooses nothing.
		main.findViewById(R.id.ibClose).performClick();
		View header = lvLeft.getChildAt(0);
		// Real down and up events at the header's centre send the tap through the list's own touch
		// handling. performItemClick would instead call the item listener for any position.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			lvLeft.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					action, header.getWidth() / 2, header.getHeight() / 2, 0));
		}
		// Lets any click the list posts after the up event run before the panel is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, main.findViewById(R.id.rlLocation).getVisibility());
		lvLeft.performItemClick(null, 1, 0);
		assertEquals(10.777, map.cameraTarget.latitude, 0);
		main.findViewById(R.id.ibClose).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.rlLocation).getVisibility());
		map.tapMarker(marker("FarCafe"));
		assertEquals("FarCafe", text(R.id.tvName));
		assertEquals("2.6 km", text(R.id.tvDistance));

		// The position marker opens the same panel with the coordinates as address and no
		// distance; its share and info buttons use the coordinates too.
		map.tapMarker(marker("My position"));
		assertEquals("10.7769, 106.7009", text(R.id.tvAddress));
		assertEquals(View.GONE, main.findViewById(R.id.tvDistance).getVisibility());
		main.findViewById(R.id.ibShare).performClick();
		assertEquals("10.7769, 106.7009 - http://maps.google.com/maps?q=10.7769,+106.7009", sharedText());
		main.findViewById(R.id.ibInfo).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("Latitude: 10.7769"));
	}

	@Test
	public void infoButtonShowsTheSpotDetails() throws Exception {
		shareSpots();
		start();
		lvLeft.performItemClick(null, 1, 0);
		main.findViewById(R.id.ibInfo).performClick();
		Dialog dialog = dialog(DialogWifiInfo.class);
		// The first seven texts are the title, the name and address, "No password" for the empty
		// password, "Home" for type "1", the address again and the sharer's name.
		assertEquals(Arrays.asList("Wi-Fi details", "NearHome", "2 Near St", "No password", "Home", "2 Near St",
				"Bob"), AppHost.texts(dialog.getWindow().getDecorView()).subList(0, 7));
		assertEquals(View.GONE, dialog.findViewById(R.id.adView).getVisibility());
		dialog.findViewById(R.id.ibHeaderLeft).performClick();
		assertNull(dialog(DialogWifiInfo.class));
	}

	@Test
	public void shareButtonSharesTheSpotAsText() throws Exception {
		shareSpots();
		start();
		lvLeft.performItemClick(null, 2, 0);
		main.findViewById(R.id.ibShare).performClick();
		assertEquals("Wi-Fi: FarCafe, Password: secret, Address: 1 Far St", sharedText());
	}

	@Test
	public void directionDrawsARedRouteOrTellsThereIsNone() throws Exception {
		shareSpots();
		start();
		lvLeft.performItemClick(null, 1, 0);
		main.findViewById(R.id.ibDirection).performClick();
		// The route is awaited since it comes with the direction answer; the asserted points run
		// from the position to NearHome.
		AppHost.waitFor(() -> map.polylines.size() == 1);
		assertEquals(Color.RED, map.polylines.get(0).getColor());
		assertEquals(10.7769, map.polylines.get(0).getPoints().get(0).latitude, 1e-9);
		assertEquals(106.701, map.polylines.get(0).getPoints().get(1).longitude, 1e-9);
		// The camera is centred between both ends: (10.7769 + 10.777) / 2 = 10.77695.
		assertEquals((10.7769 + 10.777) / 2, map.cameraTarget.latitude, 1e-9);
		assertEquals(View.GONE, main.findViewById(R.id.rlLocation).getVisibility());

		server.stop();
		lvLeft.performItemClick(null, 1, 0);
		main.findViewById(R.id.ibDirection).performClick();
		AppHost.waitFor(() -> main.getString(R.string.toastCannotGetTheDirection).equals(
				ShadowToast.getTextOfLatestToast()));
		assertTrue(map.polylines.isEmpty());
	}

	@Test
	public void headerOffersShareUpdateOrTheWifiSettings() throws Exception {
		start();
		// Before any record has the BSSID, the header shows the network name, "Connected" and
		// Share.
		assertEquals(Arrays.asList("CafeNet", "Connected", "Share"), AppHost.texts(
				(View) main.findViewById(R.id.btWifiHeader).getParent()).subList(0, 3));

		ServerConnector.insertWifis("CafeNet", BSSID, "pw", "3", "10.7769", "106.7009", "3 Cafe St", "Ann");
		// The broadcast makes the header look the network up again, and it switches to Update.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.waitFor(() -> text(R.id.btWifiHeader).equals("Update"));
		main.findViewById(R.id.btWifiHeader).performClick();
		assertTrue(dialog(DialogWifiUpdate.class).isShowing());

		// With Wi-Fi disconnected, the header button opens the system Wi-Fi settings instead of a
		// dialog.
		AppHost.wifi(NetworkInfo.State.DISCONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.textviewNotConnectWifi), text(R.id.tvWifiHeaderSSID));
		main.findViewById(R.id.btWifiHeader).performClick();
		assertEquals("com.android.settings.wifi.WifiSettings",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The looper is idled first so that a pending header change applies before the click. The
	 * toast record is reset so that the wait ends on this send's toast. The dialog is returned so
	 * that callers can check whether it closed.
	 */
	private Dialog send(Class<?> fragment, String password, int type, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btWifiHeader).performClick();
		Dialog dialog = dialog(fragment);
		((EditText) dialog.findViewById(R.id.etWifiPassword)).setText(password);
		((Spinner) dialog.findViewById(R.id.spWifiType)).setSelection(type);
		((EditText) dialog.findViewById(R.id.etUserName)).setText(name);
		ShadowToast.reset();
		dialog.findViewById(R.id.btSend).performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return dialog;
	}

	@Test
	public void sharingTheConnectedNetworkStoresIt() throws Exception {
		start();
		// A blank name counts as missing.
		send(DialogWifiShare.class, "pw", 2, " ");
		assertEquals(main.getString(R.string.toastEnterAddressAndName), ShadowToast.getTextOfLatestToast());

		Dialog dialog = send(DialogWifiShare.class, "pw", 2, "Cay");
		assertEquals(main.getString(R.string.toastThankYou), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		JSONObject json = check();
		assertEquals("pw", json.getString("wifiPassword"));
		// Spinner position 2 is stored as type "3": positions count from 0 and types from 1.
		assertEquals("3", json.getString("wifiType"));
		// send() types no address, so the stored one is what the dialog held, the coordinates as
		// text.
		assertEquals("10.7769, 106.7009", json.getString("wifiAddress"));

		// The server refuses a network it holds already, and the app shows its message.
		send(DialogWifiShare.class, "pw", 2, "Cay");
		assertEquals("This Wi-Fi has been shared already", ShadowToast.getTextOfLatestToast());

		// The next connectivity change finds it known, and lists it.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.waitFor(() -> text(R.id.btWifiHeader).equals("Update") && lvLeft.getCount() > 1);
		assertEquals("CafeNet", ((WifiItem) lvLeft.getItemAtPosition(1)).wifiSSID);
	}

	@Test
	public void updatingAKnownNetworkChangesIt() throws Exception {
		// The record is stored before start(), so the header offers Update at once and the dialog
		// opens prefilled.
		ServerConnector.insertWifis("CafeNet", BSSID, "old", "5", "10.7769", "106.7009", "3 Cafe St", "Ann");
		start();
		main.findViewById(R.id.btWifiHeader).performClick();
		Dialog dialog = dialog(DialogWifiUpdate.class);
		assertEquals("old", ((EditText) dialog.findViewById(R.id.etWifiPassword)).getText().toString());
		// The stored type "5" shows at spinner position 4, the same offset as in sharing.
		assertEquals(4, ((Spinner) dialog.findViewById(R.id.spWifiType)).getSelectedItemPosition());
		assertEquals("3 Cafe St", ((EditText) dialog.findViewById(R.id.etWifiAddress)).getText().toString());
		dialog.findViewById(R.id.ibHeaderLeft).performClick();

		send(DialogWifiUpdate.class, "new", 4, "Bob");
		assertEquals(main.getString(R.string.toastThankYou), ShadowToast.getTextOfLatestToast());
		assertEquals("new", check().getString("wifiPassword"));
		assertEquals("Bob", check().getString("wifiUserUpdate"));
	}

	/**
	 * Opens the settings drawer and taps a row. Rows used below: 1 touch button, 2 full screen, 5
	 * terrain map, 9 more apps, 10 share the app, 11 feedback.
	 */
	private ListView settings(int position) {
		main.findViewById(R.id.ibSettings).performClick();
		ListView lvRight = (ListView) main.findViewById(R.id.lvRight);
		lvRight.performItemClick(null, position, 0);
		return lvRight;
	}

	/**
	 * Presses the latest alert's positive button, then idles so that what the click posts runs
	 * before the next check.
	 */
	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The tests take the last child of the content frame as the touch button.
	 */
	private View touchButton() {
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void settingsChangeTheMapStyleTheTouchButtonAndFullScreen() throws Exception {
		start();
		ListView lvRight = settings(5);
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
		// Only the chosen style row is checked.
		assertTrue(((OptionItem) lvRight.getAdapter().getItem(5)).isChecked);
		assertFalse(((OptionItem) lvRight.getAdapter().getItem(4)).isChecked);

		assertEquals(View.VISIBLE, touchButton().getVisibility());
		settings(1);
		assertEquals(View.GONE, touchButton().getVisibility());

		settings(2);
		confirm();
		assertTrue(AppSettings.isEnableFullScreen(main));
		// The activity restarts, and the new one follows the setting.
		main = controller.get();
		assertTrue(((OptionItem) ((ListView) main.findViewById(R.id.lvRight)).getItemAtPosition(2)).isChecked);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void settingsOpenMoreAppsShareTheAppAndSendFeedback() throws Exception {
		start();
		// More apps opens the developer's store page, and share sends the app's store link as
		// text. Feedback, once confirmed, opens an ACTION_SENDTO mail intent.
		settings(9);
		assertEquals("https://play.google.com/store/apps/developer?id=RalneTec",
				shadowOf(main).getNextStartedActivity().getDataString());
		settings(10);
		assertEquals("https://play.google.com/store/apps/details?id=com.ralnetec.wififree", sharedText());
		settings(11);
		confirm();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@ralnetec.example", mail.getDataString());
	}

	@Test
	public void touchButtonOpensTheAppsAndGamesDialog() throws Exception {
		start();
		touchButton().performClick();
		final Dialog dialog = dialog(DialogAds.class);
		// The dialog's list fills from the server, so "Flashlight" is awaited.
		AppHost.waitFor(() -> AppHost.texts(dialog.findViewById(R.id.lv)).contains("Flashlight"));
		dialog.findViewById(R.id.ibHeaderLeft).performClick();
		assertNull(dialog(DialogAds.class));
	}

	@Test
	public void bannerStaysHiddenAsNoAdLoads() throws Exception {
		start();
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
	}
}

/*
 * Robolectric tests for the welcome screen, which lists apps or games from the server under two
 * tabs and leads on to the map screen. setUp gives each test a running server. start() builds the
 * activity and keeps its list, which tests await because it fills after the screen is up. One test
 * stops the server to see the retries. Another swaps API.appGet for a slow server to order the
 * answers.
 */
package com.ralnetec.wififree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.torbetia.servers.API;
import com.torbetia.servers.App;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private LocalServer server;
	private WelcomeActivity welcome;
	private ListView lv;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void start() throws Exception {
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		lv = (ListView) welcome.findViewById(R.id.lv);
	}

	@Test
	public void listsAppsOrGamesNotInstalledWithLoadedTabHighlighted() throws Exception {
		start();
		AppHost.waitFor(() -> lv.getAdapter() != null);
		// The catalogue's third app is this app, which is installed.
		assertEquals(Arrays.asList("Apps", "Games", "Flashlight", "A bright light in one tap", "120 views",
				"Compass", "Find north anywhere", "85 views"), AppHost.texts(lv));
		View rlGames = welcome.findViewById(R.id.rlGames);
		rlGames.performClick();
		AppHost.waitFor(() -> AppHost.texts(lv).contains("Sudoku"));
		// The tab just loaded turns white while the other keeps the background colour.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) rlGames.getBackground()).getColor());
		assertEquals(welcome.getColor(R.color.backgr),
				((ColorDrawable) welcome.findViewById(R.id.rlApps).getBackground()).getColor());
	}

	@Test
	public void aTabsListStaysWhenTheEarlierTabsAnswerComesLast() throws Exception {
		LocalServer slow = new LocalServer(0, "stubs/server/apps.tsv");
		String appGet = API.appGet;
		// Only the Apps load started by start() goes to the slow server. The address is restored
		// before Games is tapped, so that load goes to the usual server.
		API.appGet = slow.address(appGet);
		// The slow server answers once this lock is let go, so the Apps load answers last.
		synchronized (slow) {
			start();
			API.appGet = appGet;
			welcome.findViewById(R.id.rlGames).performClick();
			AppHost.waitFor(() -> AppHost.texts(lv).contains("Sudoku"));
		}
		// Once the lock is released, the sleep gives the late Apps answer time to arrive and the
		// idle runs what it posted. Sudoku still being listed shows that the late answer did not
		// replace the Games list.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		slow.stop();
		assertTrue(AppHost.texts(lv).contains("Sudoku"));
	}

	@Test
	public void failedLoadRetriesThreeTimesThenShowsReload() throws Exception {
		server.stop();
		start();
		final View btReload = welcome.findViewById(R.id.btReload);
		AppHost.waitFor(() -> btReload.getVisibility() == View.VISIBLE);
		// Four log lines come under the tag: the first try and three retries, the last reading
		// "Retry: 3".
		assertEquals(4, ShadowLog.getLogsForTag("DialogAds").size());
		assertEquals("Retry: 3", ShadowLog.getLogsForTag("DialogAds").get(3).msg);

		shadowOf((ConnectivityManager) welcome.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		btReload.performClick();
		assertEquals(welcome.getString(R.string.toastNoInternet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAppOpensItsStorePageAndCountsTheView() throws Exception {
		start();
		AppHost.waitFor(() -> lv.getChildCount() > 1);
		// The tab labels come first in the list's texts, so child 1 is taken as the first app,
		// Flashlight. The tap opens its store page and raises the server's count from 120 to 121.
		lv.getChildAt(1).performClick();
		Intent store = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.ralnetec.flashlight",
				store.getDataString());
		AppHost.waitFor(() -> App.get(welcome, "app", 1).toString().contains("\"appCountView\":\"121\""));
	}

	@Test
	public void startOpensTheMapScreenAndBackLeaves() throws Exception {
		start();
		welcome.findViewById(R.id.btStart).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// No interstitial ever loads, so nothing but the map screen was started.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		assertFalse(welcome.isFinishing());
		// Back on key up returns true and finishes the screen.
		assertTrue(welcome.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(welcome.isFinishing());
	}
}

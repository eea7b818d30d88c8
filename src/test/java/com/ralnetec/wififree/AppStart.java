/*
 * A single Robolectric run that walks the app's opening path and prints what each screen shows
 * instead of asserting. It first sets up the server and the phone's network and position, then
 * builds the welcome screen and waits for its list to fill. Last, it presses Start, then builds
 * the map screen from the intent the welcome screen started and waits for it.
 */
package com.ralnetec.wififree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, with the server replacement: the manifest's launcher
 * activity, then Start, printing what each screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		LocalServer server = AppHost.startServer();
		System.out.println("Server: " + server.base());
		AppHost.phone("CafeNet", "00:11:22:33:44:55", 10.7769, 106.7009);
		// The launch intent comes from the package manager, so whichever activity the manifest
		// marks as launcher is built, looked up by its class name.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		AppHost.waitFor(() -> ((ListView) welcome.findViewById(R.id.lv)).getAdapter() != null);
		System.out.println("Welcome screen: " + AppHost.texts(welcome.getWindow().getDecorView()));

		welcome.findViewById(R.id.btStart).performClick();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup().get();
		AppHost.waitForMapScreen(main);
		System.out.println("Map screen: " + AppHost.texts(main.getWindow().getDecorView()));
		server.stop();
	}
}

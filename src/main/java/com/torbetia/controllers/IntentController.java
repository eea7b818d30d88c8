/*
 * Starts the share sheet and store intents, filling the texts and links from string resources.
 */
package com.torbetia.controllers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torbetia.R;

public class IntentController {

	public static void vShareText(Activity activity, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser is used so the user picks the target app each time, with the subject as the
		// chooser's title.
		activity.startActivity(Intent.createChooser(intent, subject));
	}

	public static void vShareApp(Activity activity) {
		// Shares this app's own store link, built from its package name.
		vShareText(activity, activity.getString(R.string.appName),
				activity.getString(R.string.urlStoreApp, activity.getPackageName()));
	}

	/** Opens the store's list of the maker's other apps. */
	public static void vAdsSoftware(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity
				.getString(R.string.urlStoreDeveloper))));
	}

}

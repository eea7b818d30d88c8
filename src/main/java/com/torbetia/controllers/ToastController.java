/*
 * Short toasts; the two named ones fill in fixed string resources.
 */
package com.torbetia.controllers;

import android.app.Activity;
import android.widget.Toast;

import com.torbetia.R;

public class ToastController {

	public static void vToastShort(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public static void vToastCannotConnectToServer(Activity activity) {
		// Used when a request returns no answer at all.
		vToastShort(activity, activity.getString(R.string.toastCannotConnectToServer));
	}

	public static void vToastNoInternet(Activity activity) {
		vToastShort(activity, activity.getString(R.string.toastNoInternet));
	}

}

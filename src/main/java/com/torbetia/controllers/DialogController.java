/*
 * Two ready-made alert dialogs: a plain notice, and a feedback prompt that hands off to a mail
 * app.
 */
package com.torbetia.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torbetia.R;

public class DialogController {

	/**
	 * OK only closes the dialog; with isCancelable false, Back and outside taps do not close it.
	 */
	public static void vDialogConfirm(Activity activity, String title, String message,
			boolean isCancelable) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setCancelable(isCancelable).setPositiveButton(android.R.string.ok, null).show();
	}

	/** Asks whether to send feedback; yes opens an e-mail to the feedback address. */
	public static void vDialogConfirmFeedback(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.textviewFeedback)
				.setMessage(R.string.dialogMessageFeedback)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_SENDTO with a mailto address lets only mail apps answer; the app
						// name goes in the subject.
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
								+ activity.getString(R.string.emailFeedback)));
						intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.appName));
						activity.startActivity(intent);
					}
				}).setNegativeButton(android.R.string.no, null).show();
	}

}

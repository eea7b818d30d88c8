package com.torbetia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.view.Window;

public class DialogUtils {

	/** True when no dialog with this tag is shown yet, so a second tap does not stack another. */
	public static boolean isEnableShowDialogFragment(FragmentManager fragmentManager, String tag) {
		return fragmentManager.findFragmentByTag(tag) == null;
	}

	public static Dialog getNewDialog(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

}

package com.torbetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.torbetia.controllers.AnimationController;
import com.torbetia.dialogs.DialogAds;
import com.torbetia.settings.AppSettings;
import com.torbetia.utils.DialogUtils;

/**
 * The touch button: a small button floating over the activity's content while the setting is on.
 * Tapping it opens the apps-and-games dialog. Also applies the full-screen setting.
 */
public class TorbeTia {

	private Activity mActivity;
	private FragmentManager mFragmentManager;
	private Button btTouch;

	public TorbeTia(Activity activity, FragmentManager fragmentManager) {
		mActivity = activity;
		mFragmentManager = fragmentManager;
		btTouch = new Button(mActivity);
		btTouch.setText(R.string.buttonTouch);
		btTouch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				if (DialogUtils.isEnableShowDialogFragment(mFragmentManager,
						DialogAds.class.getSimpleName())) {
					new DialogAds().show(mFragmentManager, DialogAds.class.getSimpleName());
				}
			}
		});
		((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(btTouch,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
		vRefresh();
	}

	/** Shows or hides the touch button after its setting changed. */
	public void vRefresh() {
		btTouch.setVisibility(AppSettings.isEnableTouchButton(mActivity) ? View.VISIBLE : View.GONE);
	}

	/** Once confirmed, flips the full-screen setting and restarts the activity to follow it. */
	public void vConfirmFullScreen() {
		new AlertDialog.Builder(mActivity).setTitle(R.string.textviewEnableFullScreen)
				.setMessage(R.string.dialogMessageFullScreen)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppSettings.vSaveEnableFullScreen(mActivity,
								!AppSettings.isEnableFullScreen(mActivity));
						mActivity.recreate();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public void vRefreshScreenFull() {
		if (AppSettings.isEnableFullScreen(mActivity)) {
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void onResume() {
		vRefresh();
		vRefreshScreenFull();
	}

	public void onPause() {
		// Nothing runs while the activity is away.
	}

}

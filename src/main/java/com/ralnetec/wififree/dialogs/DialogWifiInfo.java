/*
 * Dialog fragment showing the details of the network stored in WifiAdapter's static selectedWifi
 * fields, which must be set before it is shown. onCreateDialog builds a dialog through
 * DialogUtils, sets its layout and fills the views in vInit; the header back button dismisses it.
 * A banner ad is looked up and loaded on each resume, stays hidden until it loads, and is paused
 * and destroyed with the fragment.
 */
package com.ralnetec.wififree.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralnetec.wififree.R;
import com.ralnetec.wififree.adapters.WifiAdapter;
import com.ralnetec.wififree.utils.Utils;
import com.torbetia.controllers.AnimationController;
import com.torbetia.utils.DialogUtils;
import com.torbetia.utils.TextUtils;

public class DialogWifiInfo extends DialogFragment implements View.OnClickListener {

	/**
	 * Set in onAttach, which runs before onCreateDialog, so the dialog builder has a context.
	 */
	private Activity mActivity;
	private TextView tvWifiPasswordInfo, tvWifiTypeInfo, tvWifiAddressInfo, tvWifiUserCreateInfo,
			tvWifiUserUpdateInfo, tvWifiTimeCreateInfo, tvWifiTimeUpdateInfo;
	private AdView adView;
	private String wifiPassword;

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = DialogUtils.getNewDialog(mActivity);
		// Slide animation, with the keyboard kept hidden when the dialog opens.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimSlideUpDown;
		dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		dialog.setContentView(R.layout.dialog_wifi_info);
		dialog.show();

		vInit(dialog);

		return dialog;
	}

	private void vInit(Dialog dialog) {
		ImageButton ibHeaderLeft = (ImageButton) dialog.findViewById(R.id.ibHeaderLeft);
		TextView tvHeaderTitle = (TextView) dialog.findViewById(R.id.tvHeaderTitle);
		ibHeaderLeft.setImageResource(R.drawable.ic_back_white);
		tvHeaderTitle.setText(getString(R.string.textviewWifiInfo));
		// wifi header info
		ImageView ivWifiHeader = (ImageView) dialog.findViewById(R.id.ivWifiHeader);
		TextView tvWifiHeaderSSID = (TextView) dialog.findViewById(R.id.tvWifiHeaderSSID);
		TextView tvWifiHeaderInfo = (TextView) dialog.findViewById(R.id.tvWifiHeaderInfo);
		ivWifiHeader.setImageResource(Utils
				.getWifiTypeIcon(WifiAdapter.selectedWifiType));
		tvWifiHeaderSSID.setText(WifiAdapter.selectedWifiSSID);
		tvWifiHeaderInfo.setText(WifiAdapter.selectedWifiAddress);
		dialog.findViewById(R.id.btWifiHeader).setVisibility(View.GONE);

		tvWifiPasswordInfo = (TextView) dialog.findViewById(R.id.tvWifiPasswordInfo);
		tvWifiTypeInfo = (TextView) dialog.findViewById(R.id.tvWifiTypeInfo);
		tvWifiAddressInfo = (TextView) dialog.findViewById(R.id.tvWifiAddressInfo);
		tvWifiUserCreateInfo = (TextView) dialog.findViewById(R.id.tvWifiUserCreateInfo);
		tvWifiUserUpdateInfo = (TextView) dialog.findViewById(R.id.tvWifiUserUpdateInfo);
		tvWifiTimeCreateInfo = (TextView) dialog.findViewById(R.id.tvWifiTimeCreateInfo);
		tvWifiTimeUpdateInfo = (TextView) dialog.findViewById(R.id.tvWifiTimeUpdateInfo);

		// When TextUtils.isStringNull reports the password as missing, a no-password text from
		// resources is shown instead.
		wifiPassword = TextUtils.isStringNull(WifiAdapter.selectedWifiPassword) ? getString(R.string.textviewWifiNoPassword)
				: WifiAdapter.selectedWifiPassword;
		tvWifiPasswordInfo.setText(wifiPassword);
		// The type string is a 1-based index into arrayWifiTypeName, so "2" picks element 1; a
		// non-numeric value throws NumberFormatException and one outside the array throws an index
		// error.
		tvWifiTypeInfo
				.setText(getResources().getStringArray(R.array.arrayWifiTypeName)[Integer
						.parseInt(WifiAdapter.selectedWifiType) - 1]);
		tvWifiAddressInfo.setText(WifiAdapter.selectedWifiAddress);
		tvWifiUserCreateInfo.setText(WifiAdapter.selectedWifiUserCreate);
		tvWifiUserUpdateInfo.setText(WifiAdapter.selectedWifiUserUpdate);
		tvWifiTimeCreateInfo.setText(WifiAdapter.selectedWifiTimeCreate);
		tvWifiTimeUpdateInfo.setText(WifiAdapter.selectedWifiTimeUpdate);
		// event onClick
		ibHeaderLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The click animation plays before the action, including on dismiss.
		AnimationController.vAnimationClick(v);
		switch (v.getId()) {
		case R.id.ibHeaderLeft:
			dismiss();
			break;
		}
	}

	/**
	 * Runs on every resume through getDialog, which exists because onCreateDialog runs first; each
	 * call sets a new listener and request, and the banner becomes visible only once onAdLoaded
	 * fires.
	 */
	private void vInitAdmob() {
		adView = (AdView) getDialog().findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		vInitAdmob();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// The null checks cover pause or destroy arriving before any onResume has found the view.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}

/*
 * Builds the share form for the Wi-Fi network the phone is connected to and posts it to the server
 * without blocking the screen. onCreateDialog lays out the form, and vInit reads the SSID and
 * BSSID from WifiManager, fills the header and the address field, and then calls the vPrefill
 * hook. Send checks the fields, disables itself, runs send() on a worker thread and hands the JSON
 * answer back to the UI thread. getTitle, vPrefill and send are the three hooks that
 * DialogWifiUpdate overrides to reuse the same flow.
 */
package com.ralnetec.wififree.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetec.wififree.MainActivity;
import com.ralnetec.wififree.R;
import com.ralnetec.wififree.servers.KEY;
import com.ralnetec.wififree.servers.connects.ServerConnector;
import com.torbetia.controllers.AnimationController;
import com.torbetia.controllers.ToastController;
import com.torbetia.utils.DialogUtils;
import com.torbetia.utils.TextUtils;

import org.json.JSONObject;

/**
 * Form for the connected network: password (empty for an open network), type, address and the
 * sender's name. Send posts it with the network's SSID and BSSID and MainActivity's position.
 * DialogWifiUpdate uses the same form for a network the server already knows.
 */
public class DialogWifiShare extends DialogFragment implements View.OnClickListener {

	/**
	 * Set in onAttach, which runs before onCreateDialog, so vInit and the worker's callback can
	 * both use it.
	 */
	protected Activity mActivity;
	protected EditText etWifiPassword, etWifiAddress, etUserName;
	protected Spinner spWifiType;
	private Button btSend;
	/**
	 * Captured once when the dialog is built, so Send posts the network that was connected when
	 * the form opened, even if the connection has changed since.
	 */
	protected String wifiSSID, wifiBSSID;

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so that onCreateDialog, which the framework calls after attach, has
		// the activity ready.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = DialogUtils.getNewDialog(mActivity);
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimSlideUpDown;
		dialog.setContentView(R.layout.dialog_wifi_share);
		vInit(dialog);
		return dialog;
	}

	/**
	 * The header title; DialogWifiUpdate returns the update title instead.
	 */
	protected int getTitle() {
		return R.string.textviewWifiShare;
	}

	private void vInit(Dialog dialog) {
		ImageButton ibHeaderLeft = (ImageButton) dialog.findViewById(R.id.ibHeaderLeft);
		ibHeaderLeft.setImageResource(R.drawable.ic_back_white);
		((TextView) dialog.findViewById(R.id.tvHeaderTitle)).setText(getTitle());
		WifiInfo wifiInfo = ((WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
		// getSSID wraps a readable name in double quotes, and removing every quote turns
		// "\"Cafe\"" into Cafe; a quote inside the name is dropped too.
		wifiSSID = wifiInfo.getSSID().replaceAll("\"", "");
		wifiBSSID = wifiInfo.getBSSID();
		((TextView) dialog.findViewById(R.id.tvWifiHeaderSSID)).setText(wifiSSID);
		((TextView) dialog.findViewById(R.id.tvWifiHeaderInfo)).setText(R.string.textviewConnected);
		// The header button has no use inside this form.
		dialog.findViewById(R.id.btWifiHeader).setVisibility(View.GONE);

		etWifiPassword = (EditText) dialog.findViewById(R.id.etWifiPassword);
		spWifiType = (Spinner) dialog.findViewById(R.id.spWifiType);
		etWifiAddress = (EditText) dialog.findViewById(R.id.etWifiAddress);
		etUserName = (EditText) dialog.findViewById(R.id.etUserName);
		btSend = (Button) dialog.findViewById(R.id.btSend);
		spWifiType.setAdapter(ArrayAdapter.createFromResource(mActivity, R.array.arrayWifiTypeName,
				android.R.layout.simple_spinner_item));
		// Starts from the address MainActivity already holds; vPrefill runs next, so a subclass
		// can overwrite it.
		etWifiAddress.setText(MainActivity.address);
		// Runs after every field has been found, so an override can fill any of them.
		vPrefill();
		ibHeaderLeft.setOnClickListener(this);
		btSend.setOnClickListener(this);
	}

	/**
	 * The share form starts with only the address, so this base version does nothing.
	 */
	protected void vPrefill() {
	}

	/**
	 * Runs on the worker thread and returns the server's JSON, or null. The position is read at
	 * send time from MainActivity's statics, so a lat of 10.5 is sent as "10.5".
	 */
	protected JSONObject send(String wifiPassword, String wifiType, String wifiAddress,
			String userName) {
		return ServerConnector.insertWifis(wifiSSID, wifiBSSID, wifiPassword, wifiType,
				Double.toString(MainActivity.lat), Double.toString(MainActivity.lon), wifiAddress,
				userName);
	}

	@Override
	public void onClick(View v) {
		AnimationController.vAnimationClick(v);
		switch (v.getId()) {
		case R.id.ibHeaderLeft:
			dismiss();
			break;
		case R.id.btSend:
			vSend();
			break;
		}
	}

	/**
	 * Reads the fields on the UI thread and makes the request on a worker thread, because Android
	 * does not allow network calls on the main thread.
	 */
	private void vSend() {
		final String wifiPassword = etWifiPassword.getText().toString();
		// The spinner follows arrayWifiTypeName, whose types are sent 1-based.
		final String wifiType = Integer.toString(spWifiType.getSelectedItemPosition() + 1);
		final String wifiAddress = etWifiAddress.getText().toString().trim();
		final String userName = etUserName.getText().toString().trim();
		// The password may stay empty for an open network, but the address and the name are
		// required. isStringNull also rejects a blank entry or the literal text "null".
		if (TextUtils.isStringNull(wifiAddress) || TextUtils.isStringNull(userName)) {
			ToastController.vToastShort(mActivity, mActivity.getString(R.string.toastEnterAddressAndName));
			return;
		}
		// Blocks a second tap from posting twice while the request is running; the callback
		// enables the button again whatever the answer is.
		btSend.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = send(wifiPassword, wifiType, wifiAddress, userName);
				// Toasts, dismiss and the button can only be touched on the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btSend.setEnabled(true);
						// Null means there was no answer. A result of "1" means success and closes
						// the form. Any other result shows the server's message and keeps the form
						// open so it can be corrected.
						if (json == null) {
							ToastController.vToastCannotConnectToServer(mActivity);
						} else if (json.optString(KEY.result).equals("1")) {
							ToastController.vToastShort(mActivity, mActivity.getString(R.string.toastThankYou));
							dismiss();
						} else {
							ToastController.vToastShort(mActivity, json.optString(KEY.message));
						}
					}
				});
			}
		}).start();
	}

}

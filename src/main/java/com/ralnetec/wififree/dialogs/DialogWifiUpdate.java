/*
 * Reuses the share dialog for a network the server already has, prefilling the form from
 * MainActivity's update fields and posting through the update call instead of the insert call.
 */
package com.ralnetec.wififree.dialogs;

import com.ralnetec.wififree.MainActivity;
import com.ralnetec.wififree.R;
import com.ralnetec.wififree.servers.connects.ServerConnector;

import org.json.JSONObject;

/** The share form for a network the server knows, prefilled with what MainActivity's check found. */
public class DialogWifiUpdate extends DialogWifiShare {

	@Override
	protected int getTitle() {
		return R.string.textviewWifiUpdate;
	}

	@Override
	protected void vPrefill() {
		etWifiPassword.setText(MainActivity.wifiPasswordUpdate);
		// The stored type is 1-based, like the one vSend posts, so "2" selects spinner position 1;
		// a value that is not a number throws here.
		spWifiType.setSelection(Integer.parseInt(MainActivity.wifiTypeUpdate) - 1);
		etWifiAddress.setText(MainActivity.wifiAddressUpdate);
	}

	@Override
	protected JSONObject send(String wifiPassword, String wifiType, String wifiAddress,
			String userName) {
		// Takes the same fields as the insert call, including the position read at send time.
		return ServerConnector.updateWifis(wifiSSID, wifiBSSID, wifiPassword, wifiType,
				Double.toString(MainActivity.lat), Double.toString(MainActivity.lon), wifiAddress,
				userName);
	}

}

/*
 * Adapter for the network list, keeping its own list of WifiItem beside the base class's and
 * answering count and item lookups from it. Each row is inflated anew and shows the type icon,
 * SSID, address and distance. The static selectedWifi fields hold the details of one chosen
 * network, which DialogWifiInfo reads; nothing here sets them.
 */
package com.ralnetec.wififree.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetec.wififree.R;
import com.ralnetec.wififree.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class WifiAdapter extends ArrayAdapter<WifiItem> {

	/**
	 * getCount and getItem read only this list; add keeps it in step with the base class's list.
	 */
	private List<WifiItem> arrayList = new ArrayList<WifiItem>();
	/**
	 * Static, so shared by all instances and readable from the dialog without passing the adapter.
	 */
	public static String selectedWifiId, selectedWifiSSID, selectedWifiPassword, selectedWifiType,
			selectedWifiAddress, selectedWifiUserCreate, selectedWifiUserUpdate,
			selectedWifiTimeCreate, selectedWifiTimeUpdate;

	/**
	 * Resource id 0 is passed because getView inflates its own layout; both parameters are
	 * otherwise unused.
	 */
	public WifiAdapter(Activity mActivity, FragmentManager mFragmentManager) {
		super(mActivity, 0);
	}

	@Override
	public void add(WifiItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	@Override
	public WifiItem getItem(int index) {
		return this.arrayList.get(index);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.ui_list_item, parent, false);
		ImageView ivWifiType = (ImageView) v.findViewById(R.id.ivWifiType);
		TextView tvWifiSSID = (TextView) v.findViewById(R.id.tvWifiSSID);
		TextView tvWifiAddress = (TextView) v.findViewById(R.id.tvWifiAddress);
		TextView tvWifiDistance = (TextView) v.findViewById(R.id.tvWifiDistance);
		WifiItem item = getItem(position);
		ivWifiType.setImageResource(Utils.getWifiTypeIcon(item.wifiType));
		tvWifiSSID.setText(item.wifiSSID);
		tvWifiAddress.setText(item.wifiAddress);
		tvWifiDistance.setText(item.wifiDistance);
		return v;
	}
}

/*
 * Holds one network's record as plain strings, set only through the constructor in parameter
 * order; WifiAdapter reads the type, SSID, address and distance of each item for its rows.
 */
package com.ralnetec.wififree.adapters;

public class WifiItem {
	/**
	 * Coordinates, type and distance are kept as text, and the distance is displayed exactly as
	 * given.
	 */
	public String wifiId, wifiSSID, wifiPassword, wifiType, wifiLatitude, wifiLongitude, wifiAddress,
			wifiUserCreate, wifiUserUpdate, wifiTimeCreate, wifiTimeUpdate, wifiDistance;

	public WifiItem(String mWifiId, String mWifiSSID, String mWifiPassword, String mWifiType,
			String mWifiLatitude, String mWifiLongitude, String mWifiAddress,
			String mWifiUserCreate, String mWifiUserUpdate, String mWifiTimeCreate,
			String mWifiTimeUpdate, String mWifiDistance) {
		super();
		this.wifiId = mWifiId;
		this.wifiSSID = mWifiSSID;
		this.wifiPassword = mWifiPassword;
		this.wifiType = mWifiType;
		this.wifiLatitude = mWifiLatitude;
		this.wifiLongitude = mWifiLongitude;
		this.wifiAddress = mWifiAddress;
		this.wifiUserCreate = mWifiUserCreate;
		this.wifiUserUpdate = mWifiUserUpdate;
		this.wifiTimeCreate = mWifiTimeCreate;
		this.wifiTimeUpdate = mWifiTimeUpdate;
		this.wifiDistance = mWifiDistance;
	}

}

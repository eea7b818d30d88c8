/*
 * Holds the parameter names for form bodies sent to the wifi server; each value is the same text
 * as its field name, so changing a value changes what goes over the wire.
 */
package com.ralnetec.wififree.servers;

public class KEY {

	public static String wifiId = "wifiId";
	public static String wifiSSID = "wifiSSID";
	public static String wifiBSSID = "wifiBSSID";
	public static String wifiPassword = "wifiPassword";
	public static String wifiType = "wifiType";
	public static String wifiLatitude = "wifiLatitude";
	public static String wifiLongitude = "wifiLongitude";
	public static String wifiAddress = "wifiAddress";
	public static String wifiUserCreate = "wifiUserCreate";
	public static String wifiUserUpdate = "wifiUserUpdate";
	public static String wifiTimeCreate = "wifiTimeCreate";
	public static String wifiTimeUpdate = "wifiTimeUpdate";
	public static String wifiDistance = "wifiDistance";
	public static String wifis = "wifis";
	/**
	 * This is the only key whose value selectWifis appends as a raw int, without encoding.
	 */
	public static String page = "page";
	public static String result = "result";
	public static String message = "message";

}

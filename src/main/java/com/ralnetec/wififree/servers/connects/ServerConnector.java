/*
 * Sends wifi records and queries to the wifi server as URL-encoded form bodies and returns
 * whatever JSONObject APIConnector.post gives back. Each public method joins KEY names and encoded
 * argument values with '=' and '&' in a fixed order, then posts to the matching API endpoint. The
 * methods keep no state and can be called in any order; encode is the one helper they share.
 */
package com.ralnetec.wififree.servers.connects;

import com.ralnetec.wififree.servers.API;
import com.ralnetec.wififree.servers.KEY;
import com.torbetia.servers.APIConnector;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServerConnector {

	/**
	 * Parameters go out in declaration order; only the last key (wifiUserCreate) and the endpoint
	 * differ from updateWifis.
	 */
	public static JSONObject insertWifis(String wifiSSID, String wifiBSSID,
			String wifiPassword, String wifiType, String wifiLatitude,
			String wifiLongitude, String wifiAddress, String wifiUserCreate) {

		String data = "";

		data += KEY.wifiSSID + "=" + encode(wifiSSID);
		data += "&" + KEY.wifiBSSID + "=" + encode(wifiBSSID);
		data += "&" + KEY.wifiPassword + "=" + encode(wifiPassword);
		data += "&" + KEY.wifiType + "=" + encode(wifiType);
		data += "&" + KEY.wifiLatitude + "=" + encode(wifiLatitude);
		data += "&" + KEY.wifiLongitude + "=" + encode(wifiLongitude);
		data += "&" + KEY.wifiAddress + "=" + encode(wifiAddress);
		data += "&" + KEY.wifiUserCreate + "=" + encode(wifiUserCreate);

		return APIConnector.post(API.wifisInsert, data);
	}

	/**
	 * page is appended as decimal text: latitude "10.5", longitude "106.7" and page 2 give
	 * wifiLatitude=10.5&wifiLongitude=106.7&page=2.
	 */
	public static JSONObject selectWifis(String wifiLatitude,
			String wifiLongitude, int page) {

		String data = "";

		data += KEY.wifiLatitude + "=" + encode(wifiLatitude);
		data += "&" + KEY.wifiLongitude + "=" + encode(wifiLongitude);
		data += "&" + KEY.page + "=" + page;

		return APIConnector.post(API.wifisSelect, data);
	}

	public static JSONObject checkWifis(String wifiBSSID) {

		String data = "";

		data += KEY.wifiBSSID + "=" + encode(wifiBSSID);

		return APIConnector.post(API.wifisCheck, data);
	}

	public static JSONObject updateWifis(String wifiSSID, String wifiBSSID,
			String wifiPassword, String wifiType, String wifiLatitude,
			String wifiLongitude, String wifiAddress, String wifiUserUpdate) {

		String data = "";

		data += KEY.wifiSSID + "=" + encode(wifiSSID);
		data += "&" + KEY.wifiBSSID + "=" + encode(wifiBSSID);
		data += "&" + KEY.wifiPassword + "=" + encode(wifiPassword);
		data += "&" + KEY.wifiType + "=" + encode(wifiType);
		data += "&" + KEY.wifiLatitude + "=" + encode(wifiLatitude);
		data += "&" + KEY.wifiLongitude + "=" + encode(wifiLongitude);
		data += "&" + KEY.wifiAddress + "=" + encode(wifiAddress);
		data += "&" + KEY.wifiUserUpdate + "=" + encode(wifiUserUpdate);
		
		return APIConnector.post(API.wifisUpdate, data);
	}

	/**
	 * A null value becomes the text "null" through String.valueOf before encoding; UTF-8 is a
	 * charset Java must support, so the raw-text fallback is not reached in practice.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

}

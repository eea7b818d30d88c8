/*
 * Posts app listing requests through APIConnector, building URL-encoded form bodies the same way
 * ServerConnector does. get picks one of two account and password pairs by whether the appLanguage
 * resource equals "EN", then sends them with the type and page; update sends only the app id.
 */
package com.torbetia.servers;

import android.content.Context;

import com.torbetia.R;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class App {

	public static JSONObject get(Context context, String mAppType, int mPage) {

		String userAccount = "";
		String userPassword = "";

		// The language resource is read once per credential, so both choices always agree.
		if (context.getString(R.string.appLanguage).equals("EN")) {
			userAccount = "account_en";
		} else {
			userAccount = "account_local";
		}

		if (context.getString(R.string.appLanguage).equals("EN")) {
			userPassword = "YOUR_PASSWORD_EN";
		} else {
			userPassword = "YOUR_PASSWORD_LOCAL";
		}

		String data = "";
		data += "userAccount=" + encode(userAccount);
		data += "&userPassword=" + encode(userPassword);
		data += "&" + KEY.type + "=" + encode(mAppType);
		data += "&" + KEY.page + "=" + mPage;

		return APIConnector.post(API.appGet, data);

	}

	public static JSONObject update(Context context, String mAppId) {

		String data = "";

		data += KEY.appId + "=" + encode(mAppId);

		return APIConnector.post(API.appUpdate, data);

	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

}

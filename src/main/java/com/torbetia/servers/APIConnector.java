package com.torbetia.servers;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class APIConnector {

	/**
	 * Posts the form-encoded data and returns the answer as a JSONObject, or null when the server
	 * can't be reached or does not answer JSON.
	 */
	public static JSONObject post(String url, String data) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = connection.getOutputStream();
			os.write(data.getBytes("UTF-8"));
			os.close();
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8")
					.useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}

package com.ralnetec.wififree.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Constants {

	/** GETs the URL and returns its body; throws when it can't be read. */
	public static String downloadUrl(String strUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} finally {
			connection.disconnect();
		}
	}

}

package com.torbetia.utils;

public class TextUtils {

	public static boolean isInt(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Null, blank, or the "null" that JSON gives for a missing value. */
	public static boolean isStringNull(String text) {
		return text == null || text.trim().length() == 0 || text.equals("null");
	}

}

/*
 * Field names for the apps server; DialogAds reads the apps array and each app's fields through
 * them, so a renamed server field only needs to change here.
 */
package com.torbetia.servers;

public class KEY {

	public static String type = "type";
	public static String page = "page";
	public static String appId = "appId";
	public static String apps = "apps";
	public static String appPackage = "appPackage";
	public static String appAvatar = "appAvatar";
	public static String appName = "appName";
	public static String appInfo = "appInfo";
	public static String appCountView = "appCountView";
	public static String appTimeLast = "appTimeLast";

}

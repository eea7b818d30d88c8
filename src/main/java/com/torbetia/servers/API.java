/*
 * Addresses of the apps server's list and view-update calls; they are not final, so they can be
 * pointed somewhere else at run time.
 */
package com.torbetia.servers;

public class API {

	public static String appGet = "https://apps-server.example/apis/apps_get.php";
	public static String appUpdate = "https://apps-server.example/apis/apps_update.php";

}

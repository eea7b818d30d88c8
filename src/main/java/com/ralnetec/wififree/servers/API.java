/*
 * Holds endpoint URLs as static, reassignable strings: four wifi endpoints that ServerConnector
 * posts form data to, and a directions base that Utils.getDirectionsUrl extends with a format and
 * query.
 */
package com.ralnetec.wififree.servers;

public class API {

	public static String wifisInsert = "https://wifi-server.example/apis/wifis_insert.php";
	public static String wifisSelect = "https://wifi-server.example/apis/wifis_select2.php";
	public static String wifisCheck = "https://wifi-server.example/apis/wifis_check.php";
	public static String wifisUpdate = "https://wifi-server.example/apis/wifis_update.php";
	public static String directions = "https://maps.googleapis.com/maps/api/directions/";

}

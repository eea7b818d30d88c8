package com.ralnetec.wififree.servers;

public class API {

	public static String wifisInsert = "http://wifi-server.example/apis/wifis_insert.php";
	public static String wifisSelect = "http://wifi-server.example/apis/wifis_select2.php";
	public static String wifisCheck = "http://wifi-server.example/apis/wifis_check.php";
	public static String wifisUpdate = "http://wifi-server.example/apis/wifis_update.php";
	public static String directions = "https://maps.googleapis.com/maps/api/directions/";

}

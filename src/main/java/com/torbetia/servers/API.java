package com.torbetia.servers;

public class API {

	public static String appGet = "http://apps-server.example/apis/apps_get.php";
	public static String appUpdate = "http://apps-server.example/apis/apps_update.php";

}

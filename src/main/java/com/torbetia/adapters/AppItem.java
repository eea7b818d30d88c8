package com.torbetia.adapters;

/** Plain value holder for one app of App.get, all fields as the server sends them. */
public class AppItem {
	public String appId, appPackage, appAvatar, appName, appInfo, appCountView, appTimeLast;

	public AppItem(String mAppId, String mAppPackage, String mAppAvatar, String mAppName,
			String mAppInfo, String mAppCountView, String mAppTimeLast) {
		super();
		this.appId = mAppId;
		this.appPackage = mAppPackage;
		this.appAvatar = mAppAvatar;
		this.appName = mAppName;
		this.appInfo = mAppInfo;
		this.appCountView = mAppCountView;
		this.appTimeLast = mAppTimeLast;
	}

}

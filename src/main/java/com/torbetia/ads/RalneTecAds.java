package com.torbetia.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public class RalneTecAds {

	/** Leaving the activity shows the interstitial if one has loaded. */
	public static void vAdsMoreSoftwareWhenExit(Activity activity, InterstitialAd interstitialAd) {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		activity.finish();
	}

}

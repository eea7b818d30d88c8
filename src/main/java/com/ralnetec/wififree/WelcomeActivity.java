/*
 * Shows a list of apps or games fetched from a server, leaving out those already installed, with
 * header tabs to switch type and a Start button that opens MainActivity. vInitData fetches the
 * list on a background thread through App.get, then hands it to the UI thread. There, a reply for
 * a tab no longer selected is dropped, the tab colours are set, and vParseJson fills the list. A
 * null reply or a JSON error goes to vRetry, which reloads while connected until three retries are
 * used, then shows the reload button. An interstitial ad is rebuilt on each resume and shown on
 * Start or handed to the exit helper on Back.
 */
package com.ralnetec.wififree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torbetia.adapters.AppAdapter;
import com.torbetia.adapters.AppItem;
import com.torbetia.ads.RalneTecAds;
import com.torbetia.controllers.ToastController;
import com.torbetia.dialogs.DialogAds;
import com.torbetia.servers.App;
import com.torbetia.servers.KEY;
import com.torbetia.utils.AppUtils;
import com.torbetia.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity implements View.OnClickListener {

	private Activity mActivity = WelcomeActivity.this;
	private Button btReload;
	/**
	 * Counts automatic reloads made by vRetry over the whole activity; nothing resets it, so once
	 * three are used, every later failure shows the reload button at once.
	 */
	private int countRetry = 0;
	private ListView lv;
	private AppAdapter appAdapter;
	/**
	 * Selected tab, "app" or "game", sent to App.get as the list type; each load copies it so a
	 * late reply can be matched against it.
	 */
	private String currentType = "app";
	private RelativeLayout rlApps, rlGames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vInitUI();
		vInitData();
		// Gives inAds a value before any click; onResume, which follows onCreate, replaces it with
		// an instance that has an ad unit id and a load started.
		inAds = new InterstitialAd(mActivity);
	}

	@SuppressLint("InflateParams")
	private void vInitUI() {
		setContentView(R.layout.activity_welcome);
		lv = (ListView) findViewById(R.id.lv);
		lv.setFastScrollEnabled(true);
		// The header is added here, before vParseJson's setAdapter call, so list position 0 is the
		// tab header and app rows follow it.
		View header = mActivity.getLayoutInflater().inflate(
				R.layout.ui_header_ads, null);
		rlApps = (RelativeLayout) header.findViewById(R.id.rlApps);
		rlGames = (RelativeLayout) header.findViewById(R.id.rlGames);
		lv.addHeaderView(header);
		btReload = (Button) findViewById(R.id.btReload);
		btReload.setOnClickListener(this);
		rlApps.setOnClickListener(this);
		rlGames.setOnClickListener(this);
		// event
		findViewById(R.id.btStart).setOnClickListener(this);
	}

	private void vInitData() {
		findViewById(R.id.rlLoading).setVisibility(View.VISIBLE);
		btReload.setVisibility(View.GONE);
		// Final copy for the thread and for the staleness check, since currentType may change
		// while the request is running.
		final String type = currentType;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Network call kept off the UI thread; a null result is passed on and ends in
				// vRetry.
				final JSONObject jsonObject = App.get(mActivity, type, 1);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A tab chosen since then has its own load, so this answer is stale.
						if (!type.equals(currentType)) {
							return;
						}
						try {
							findViewById(R.id.rlLoading).setVisibility(
									View.GONE);
							if (currentType.equals("app")) {
								rlApps.setBackgroundColor(getResources()
										.getColor(R.color.white));
								rlGames.setBackgroundColor(getResources()
										.getColor(R.color.backgr));
							} else {
								rlApps.setBackgroundColor(getResources()
										.getColor(R.color.backgr));
								rlGames.setBackgroundColor(getResources()
										.getColor(R.color.white));
							}
							// Parsing runs on the UI thread because it builds the adapter and
							// changes list visibility.
							vParseJson(jsonObject);
						} catch (Exception e) {
							// A failure here is only logged; the spinner may already be hidden and
							// no retry starts.
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	private void vParseJson(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray(KEY.apps);

				// A new adapter per load, so a tab switch replaces the rows rather than adding to
				// them; for example, 5 server items with 2 installed give 3 rows.
				appAdapter = new AppAdapter(mActivity);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					String appId = json.getString(KEY.appId);
					String appPackage = json.getString(KEY.appPackage);
					String appAvatar = json.getString(KEY.appAvatar);
					String appName = json.getString(KEY.appName);
					String appInfo = json.getString(KEY.appInfo);
					String appCountView = json.getString(KEY.appCountView);
					// A missing key throws JSONException, which drops the whole list and goes to
					// vRetry.
					String appTime = json.getString(KEY.appTimeLast);

					// check if app not installed on device
					if (!AppUtils.isAppInstalled(mActivity, appPackage)) {
						appAdapter.add(new AppItem(appId, appPackage,
								appAvatar, appName, appInfo, appCountView,
								appTime));
					}
				}
				appAdapter.notifyDataSetChanged();
				lv.setAdapter(appAdapter);
				lv.setVisibility(View.VISIBLE);

			} else {
				// retry or show reload button
				vRetry();
			}
		} catch (JSONException e) {
			vRetry();
			e.printStackTrace();
		}
	}

	private void vRetry() {
		// Example: while connected, failures one to three each start a reload, and the fourth
		// shows the reload button.
		if (NetworkUtils.isInternetConnected(mActivity) && countRetry < 3) {
			countRetry++;
			vInitData();
		} else {
			btReload.setVisibility(View.VISIBLE);
		}
		Log.i(DialogAds.class.getSimpleName(), "Retry: "
				+ Integer.toString(countRetry));
	}

	private InterstitialAd inAds;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btStart) {
			startActivity(new Intent(mActivity, MainActivity.class));
			// The next activity starts first; the ad is shown only if already loaded, with no
			// waiting.
			if (inAds != null && inAds.isLoaded()) {
				inAds.show();
			}
		} else if (v.getId() == R.id.btReload) {
			if (NetworkUtils.isInternetConnected(mActivity))
				vInitData();
			else
				ToastController.vToastNoInternet(mActivity);
		} else if (v.getId() == R.id.rlApps) {
			// Set before vInitData so the new load copies it and any pending reply for the other
			// tab is ignored.
			currentType = "app";
			vInitData();
		} else if (v.getId() == R.id.rlGames) {
			currentType = "game";
			vInitData();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Keys other than Back return false and keep their default handling.
		boolean result = false;
		switch (keyCode) {
		// Returning true consumes Back, so the default finish does not run here and exit is left
		// to RalneTecAds.vAdsMoreSoftwareWhenExit.
		case KeyEvent.KEYCODE_BACK:
			RalneTecAds.vAdsMoreSoftwareWhenExit(mActivity, inAds);
			result = true;
			break;
		}
		return result;
	}

	@Override
	public void onResume() {
		vInitAdmob();
		super.onResume();
	}

	/**
	 * Called on every resume, so a shown ad is replaced by a fresh instance and request when the
	 * screen returns.
	 */
	private void vInitAdmob() {
		inAds = new InterstitialAd(mActivity);
		inAds.setAdUnitId(mActivity.getString(R.string.adsIdInterstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		inAds.loadAd(adRequest);
	}
}

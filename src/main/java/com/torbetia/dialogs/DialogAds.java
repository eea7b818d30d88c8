/*
 * Loads page 1 of the app list on a worker thread and fills the list with apps that are not
 * installed. A failed load retries on its own up to three times and then shows Reload. Tapping the
 * Apps or Games tab sets currentType and starts a new load. A callback whose type no longer
 * matches currentType drops its answer, so only the latest tab's answer reaches the list.
 */
package com.torbetia.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.R;
import com.torbetia.adapters.AppAdapter;
import com.torbetia.adapters.AppItem;
import com.torbetia.controllers.ToastController;
import com.torbetia.servers.App;
import com.torbetia.servers.KEY;
import com.torbetia.utils.AppUtils;
import com.torbetia.utils.DialogUtils;
import com.torbetia.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** The apps-and-games list of App.get in a dialog, with Apps/Games tabs and a retry. */
public class DialogAds extends DialogFragment implements View.OnClickListener {

	private Activity mActivity;
	private Dialog dialog;
	private ListView lv;
	private Button btReload;
	private View rlApps, rlGames;
	/**
	 * The selected tab, either "app" or "game"; it is sent as the list type and compared in each
	 * callback.
	 */
	private String currentType = "app";
	/**
	 * Counts automatic retries over the dialog's whole life and is never reset, so once three
	 * retries are used, a later failed load goes straight to showing Reload.
	 */
	private int countRetry = 0;

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Kept in a field so vInitData can find the loading view again on every reload.
		dialog = DialogUtils.getNewDialog(mActivity);
		dialog.setContentView(R.layout.dialog_ads);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageButton ibHeaderLeft = (ImageButton) dialog.findViewById(R.id.ibHeaderLeft);
		ibHeaderLeft.setImageResource(R.drawable.ic_back_white);
		((TextView) dialog.findViewById(R.id.tvHeaderTitle)).setText(R.string.textviewAppsAndGames);
		// Inflated with no parent because the list adds it as a header; the tabs then scroll with
		// the rows.
		View header = mActivity.getLayoutInflater().inflate(R.layout.ui_header_ads, null);
		rlApps = header.findViewById(R.id.rlApps);
		rlGames = header.findViewById(R.id.rlGames);
		lv = (ListView) dialog.findViewById(R.id.lv);
		lv.addHeaderView(header);
		btReload = (Button) dialog.findViewById(R.id.btReload);
		ibHeaderLeft.setOnClickListener(this);
		btReload.setOnClickListener(this);
		rlApps.setOnClickListener(this);
		rlGames.setOnClickListener(this);
		vInitData();
		return dialog;
	}

	/**
	 * Shows the loading view and hides Reload before each request.
	 */
	private void vInitData() {
		dialog.findViewById(R.id.rlLoading).setVisibility(View.VISIBLE);
		btReload.setVisibility(View.GONE);
		// Copied so the callback compares the tab of this request with whatever tab is selected
		// when the answer arrives.
		final String type = currentType;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the first page is asked for.
				final JSONObject jsonObject = App.get(mActivity, type, 1);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A tab chosen since then has its own load, so this answer is stale.
						if (!type.equals(currentType)) {
							return;
						}
						dialog.findViewById(R.id.rlLoading).setVisibility(View.GONE);
						// The selected tab is white and the other one uses the background colour.
						rlApps.setBackgroundResource(type.equals("app") ? R.color.white : R.color.backgr);
						rlGames.setBackgroundResource(type.equals("app") ? R.color.backgr : R.color.white);
						try {
							// A null answer throws here and is caught below, the same as an answer
							// with no apps array.
							JSONArray jsonArray = jsonObject.getJSONArray(KEY.apps);
							AppAdapter appAdapter = new AppAdapter(mActivity);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								// Installed apps are skipped, so if every app is already installed
								// the list stays empty without a retry.
								if (!AppUtils.isAppInstalled(mActivity, json.getString(KEY.appPackage))) {
									appAdapter.add(new AppItem(json.getString(KEY.appId),
											json.getString(KEY.appPackage), json.getString(KEY.appAvatar),
											json.getString(KEY.appName), json.getString(KEY.appInfo),
											json.getString(KEY.appCountView), json.getString(KEY.appTimeLast)));
								}
							}
							// A new adapter on each load replaces the rows of the previous tab.
							lv.setAdapter(appAdapter);
						} catch (Exception e) {
							// No answer (null) or not the apps list.
							vRetry();
						}
					}
				});
			}
		}).start();
	}

	private void vRetry() {
		// Starting at 0, the first three failures each retry and raise the count to 1, 2 and 3;
		// the fourth fails the check and shows Reload, for four loads in all. With no connection,
		// Reload shows at once.
		if (NetworkUtils.isInternetConnected(mActivity) && countRetry < 3) {
			countRetry++;
			vInitData();
		} else {
			btReload.setVisibility(View.VISIBLE);
		}
		Log.i(DialogAds.class.getSimpleName(), "Retry: " + Integer.toString(countRetry));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibHeaderLeft) {
			dismiss();
		} else if (v.getId() == R.id.btReload) {
			// A manual reload leaves countRetry as it is.
			if (NetworkUtils.isInternetConnected(mActivity))
				vInitData();
			else
				ToastController.vToastNoInternet(mActivity);
		} else if (v.getId() == R.id.rlApps) {
			// The earlier load keeps running, but the type check in its callback drops its answer.
			currentType = "app";
			vInitData();
		} else if (v.getId() == R.id.rlGames) {
			currentType = "game";
			vInitData();
		}
	}

}

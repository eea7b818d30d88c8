/*
 * Turns AppItems into list rows for DialogAds. Each tap opens the app's store page first and then,
 * on a new thread, reports the view through App.update.
 */
package com.torbetia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torbetia.R;
import com.torbetia.controllers.AnimationController;
import com.torbetia.servers.App;

/**
 * One row per app: avatar, name, info and view count. Tapping a row opens the app's store page and
 * reports the view to the server off the UI thread.
 */
@SuppressLint("ViewHolder")
public class AppAdapter extends ArrayAdapter<AppItem> {

	/**
	 * Used both to inflate rows and to start the store activity.
	 */
	private Activity mActivity;

	public AppAdapter(Activity mActivity) {
		// The resource is 0 because getView inflates its own row layout.
		super(mActivity, 0);
		this.mActivity = mActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, which is what the
		// ViewHolder suppression covers.
		View v = LayoutInflater.from(mActivity).inflate(R.layout.ui_app_item, parent, false);
		final AppItem item = getItem(position);
		// Tagging the requests with the activity groups them, so Picasso can pause or cancel them
		// together for this activity.
		Picasso.with(mActivity).load(item.appAvatar).placeholder(R.drawable.ic_photo_loading)
				.error(R.drawable.ic_photo_corrupt).tag(mActivity)
				.into((ImageView) v.findViewById(R.id.ivAvatar));
		((TextView) v.findViewById(R.id.tvName)).setText(item.appName);
		((TextView) v.findViewById(R.id.tvInfo)).setText(item.appInfo);
		((TextView) v.findViewById(R.id.tvCountView)).setText(mActivity.getString(
				R.string.textviewCountView, item.appCountView));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnimationController.vAnimationClick(view);
				// The store URL is a format string filled with the app's package.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivity
						.getString(R.string.urlStoreApp, item.appPackage))));
				// App.update goes to the network, so it runs off the UI thread; its result is not
				// used and the store page opens whether or not it succeeds.
				new Thread(new Runnable() {
					@Override
					public void run() {
						App.update(mActivity, item.appId);
					}
				}).start();
			}
		});
		return v;
	}
}

/*
 * Loads images into ImageViews through Picasso, showing a loading drawable meanwhile and a
 * fallback drawable if loading fails.
 */
package com.ralnetec.wififree.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ralnetec.wififree.R;
import com.squareup.picasso.Picasso;

public class PhotoDownloader {

	public static void vLoadPhotoCenterInside(Context context, String pic_url,
			ImageView imageView) {
		// fit() waits for the view's measured size; the context tag lets Picasso pause or cancel
		// that context's requests together.
		Picasso.with(context).load(pic_url)
				.placeholder(R.drawable.ic_photo_loading)
				.error(R.drawable.ic_location_red).fit().centerInside()
				.tag(context).into(imageView);
	}

	public static void vLoadPhoto(Context context, int pic_res,
			ImageView imageView) {
		Picasso.with(context).load(pic_res)
				.placeholder(R.drawable.ic_photo_loading)
				.error(R.drawable.ic_photo_corrupt).tag(context)
				.into(imageView);
	}

}

package com.torbetia.controllers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationController {

	/** A short fade that shows a click on the view. */
	public static void vAnimationClick(View v) {
		Animation animation = new AlphaAnimation(0.4f, 1.0f);
		animation.setDuration(200);
		v.startAnimation(animation);
	}

}

/*
 * Overlays a full-screen image, then uses a delayed main-looper post to remove it and notify the
 * listener.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the drawable pool_sdk_splash over the activity for PoolSdkHelper.publicSdkSplashShowTime
 * ms, then removes it and calls onFinish.
 */
public class PoolSplashView {

	public void showSplashView(Activity activity, final PoolSplashListener listener) {
		final ImageView splash = new ImageView(activity);
		// The drawable is looked up by name at run time, so it need not exist when this code
		// compiles.
		splash.setImageResource(activity.getResources().getIdentifier("pool_sdk_splash", "drawable", activity.getPackageName()));
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The delay is read once, when this method runs; posting to the main looper keeps the view
		// removal on the UI thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) splash.getParent()).removeView(splash);
				listener.onFinish();
			}
		}, PoolSdkHelper.publicSdkSplashShowTime);
	}
}

/*
 * Pulls the "text" field out of a JSON string and offers it to other apps through the system
 * chooser.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Shares the "text" of the json through the system's share sheet.
 */
public class PoolSdkShare {

	public static void openShareSDK(Activity activity, String jsonString, int callbackFunction) {
		String text;
		try {
			text = new JSONObject(jsonString).getString("text");
		} catch (Exception e) {
			// Bad JSON or a missing "text" key only logs and returns, so no chooser opens.
			PoolSdkLog.logError("openShareSDK json error:" + e.getMessage());
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, null));
	}
}

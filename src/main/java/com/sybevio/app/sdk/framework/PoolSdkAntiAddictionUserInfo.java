/*
 * Sends the logged-in user's id to one of two pool server urls and passes the parsed answer to the
 * listener. Both requests share the params from user() and the parsing in post(). The spend flag
 * chooses which fields are read from the answer and which callback receives them. Every failure
 * goes to onFail.
 */
package com.sybevio.app.sdk.framework;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's real-name check and spend, from the pool server.
 */
public class PoolSdkAntiAddictionUserInfo {
	private final PoolSdkAntiAddictionUserInfoListener listener;

	public PoolSdkAntiAddictionUserInfo(PoolSdkAntiAddictionUserInfoListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers onResult with the identity state that the ID number gives, or onFail.
	 */
	public void setUserIDInfo(String name, String idNumber) {
		Map<String, Object> params = user();
		params.put("name", name);
		params.put("idNumber", idNumber);
		// false because a real-name answer only needs identityState and is delivered to onResult.
		post("realnameurl", params, false);
	}

	/**
	 * Answers onSuccess with the user's total and this month's spend and identity state, or onFail.
	 */
	public void getUserInfo() {
		post("userinfourl", user(), true);
	}

	private Map<String, Object> user() {
		Map<String, Object> params = new HashMap<>();
		params.put("appId", PoolSdkConfig.getConfigByKey("appId"));
		// The user is read from PoolProxyChannel's instance at call time, so a request made before
		// a login sends that field's value as it stands.
		params.put("user", PoolProxyChannel.getInstance().sdkUserId);
		return params;
	}

	private void post(String urlKey, Map<String, Object> params, final boolean spend) {
		ControlModelForYDTool.getInstance().sdkInfoRequest(PoolSdkConfig.getConfigByKey(urlKey), PackageUtils.mapToString(params), new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				int totalSpend;
				int monthlySpend;
				String identityState;
				try {
					JSONObject json = new JSONObject(response);
					// A missing code reads as -1, so only 0 counts as success, and the server's
					// msg is passed on.
					if (json.optInt("code", -1) != 0) {
						listener.onFail(json.optString("msg"));
						return;
					}
					// identityState is required in both kinds of answer; if it is absent,
					// getString throws and the answer goes to onFail.
					identityState = json.getString("identityState");
					// getInt throws if a spend field is missing or not a number, and the answer
					// then goes to onFail.
					totalSpend = spend ? json.getInt("totalSpend") : 0;
					monthlySpend = spend ? json.getInt("monthlySpend") : 0;
				} catch (Exception e) {
					listener.onFail("answer error:" + e.getMessage());
					return;
				}
				// Delivery is outside the try, so an exception thrown by the listener is not
				// reported as an answer error.
				if (spend) {
					listener.onSuccess(totalSpend, monthlySpend, identityState);
				} else {
					listener.onResult(identityState);
				}
			}

			@Override
			public void onFail(String errorCode) {
				// The request's error code is passed on unchanged, with no prefix.
				listener.onFail(errorCode);
			}
		});
	}
}

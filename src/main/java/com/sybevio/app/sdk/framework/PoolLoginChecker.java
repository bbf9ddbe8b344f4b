/*
 * Builds the login-check request from config keys and the fields of the channel's PoolLoginInfo,
 * and sends it to logincheckurl. When an answer comes back, it either writes the server's fields
 * into that same info object and reports success, or reports failure. Every failure message starts
 * with a prefix that tells whether the server refused, the answer couldn't be read, or the request
 * itself failed.
 */
package com.sybevio.app.sdk.framework;

import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the pool server's logincheckurl to accept the channel's login; on success the login info
 * carries the server's openID, timestamp, userType and serverSign.
 */
public class PoolLoginChecker {
	/**
	 * This object is changed in place by the answer, and the same instance is then passed to
	 * onLoginSuccess.
	 */
	private final PoolLoginInfo poolLoginInfo;
	private final PoolLoginListener listener;

	public PoolLoginChecker(PoolLoginInfo poolLoginInfo, PoolLoginListener listener) {
		this.poolLoginInfo = poolLoginInfo;
		this.listener = listener;
	}

	public void startCheck() {
		Map<String, Object> params = new HashMap<>();
		params.put("appId", PoolSdkConfig.getConfigByKey("appId"));
		params.put("gamesimplename", PoolSdkConfig.getConfigByKey("gamesimplename"));
		params.put("sdksimplename", PoolSdkConfig.getConfigByKey("sdksimplename"));
		params.put("openId", poolLoginInfo.getOpenID());
		params.put("token", poolLoginInfo.getToken());
		params.put("timestamp", poolLoginInfo.getTimestamp());
		params.put("userType", poolLoginInfo.getUserType());
		params.put("custom", poolLoginInfo.getCustom());
		params.put("userName", poolLoginInfo.getUserName());
		params.put("other", poolLoginInfo.getOther());
		ControlModelForYDTool.getInstance().sdkInfoRequest(PoolSdkConfig.getConfigByKey("logincheckurl"), PackageUtils.mapToString(params), new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// A missing code reads as -1, so only an explicit code of 0 counts as
					// acceptance.
					if (json.optInt("code", -1) != 0) {
						listener.onLoginFailed("login check refused:" + json.optString("msg"));
						return;
					}
					// getString throws if any of the four keys is absent, which sends the answer
					// to onLoginFailed. Fields already set by the earlier lines keep their new
					// values.
					poolLoginInfo.setOpenId(json.getString("openID"));
					poolLoginInfo.setTimestamp(json.getString("timestamp"));
					poolLoginInfo.setUserType(json.getString("userType"));
					poolLoginInfo.setServerSign(json.getString("serverSign"));
				} catch (Exception e) {
					listener.onLoginFailed("login check answer error:" + e.getMessage());
					return;
				}
				// This call is outside the try, so an exception thrown by the listener's own
				// success handler is not reported as an answer error.
				listener.onLoginSuccess(poolLoginInfo);
			}

			@Override
			public void onFail(String errorCode) {
				listener.onLoginFailed("login check fail:" + errorCode);
			}
		});
	}
}

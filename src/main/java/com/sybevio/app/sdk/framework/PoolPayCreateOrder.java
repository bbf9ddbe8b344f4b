/*
 * Sends one PoolPayInfo, together with the user id and appId, to a create-order url given by the
 * caller. When the answer comes back, it reads the queryId into a new PoolPayOrderInfo and hands
 * that to the listener. Otherwise it reports one of three prefixed failures: refused, unreadable
 * answer, or request failed.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the pool server's order for a payment of the logged-in user.
 */
public class PoolPayCreateOrder {
	private final PoolPayInfo poolPayInfo;
	private final String userId;
	/**
	 * The caller supplies this endpoint, while the other requests in this package read their url
	 * from config themselves.
	 */
	private final String url;

	public PoolPayCreateOrder(PoolPayInfo poolPayInfo, String userId, String url) {
		this.poolPayInfo = poolPayInfo;
		this.userId = userId;
		this.url = url;
	}

	public void createOrder(Activity activity, final PoolPayOrderListener listener) {
		Map<String, Object> params = new HashMap<>();
		params.put("appId", PoolSdkConfig.getConfigByKey("appId"));
		params.put("user", userId);
		params.put("amount", poolPayInfo.getAmount());
		params.put("serverID", poolPayInfo.getServerID());
		params.put("serverName", poolPayInfo.getServerName());
		params.put("roleID", poolPayInfo.getRoleID());
		params.put("roleName", poolPayInfo.getRoleName());
		params.put("roleLevel", poolPayInfo.getRoleLevel());
		params.put("productID", poolPayInfo.getProductID());
		params.put("productName", poolPayInfo.getProductName());
		params.put("productDesc", poolPayInfo.getProductDesc());
		params.put("exchange", poolPayInfo.getExchange());
		params.put("custom", poolPayInfo.getCustom());
		ControlModelForYDTool.getInstance().sdkInfoRequest(url, PackageUtils.mapToString(params), new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				// The order info is created before parsing, but it reaches the listener only after
				// a queryId has been read.
				PoolPayOrderInfo orderInfo = new PoolPayOrderInfo();
				try {
					JSONObject json = new JSONObject(response);
					// A missing code reads as -1, so only 0 counts as an accepted order.
					if (json.optInt("code", -1) != 0) {
						listener.onCreateOrderFailed("create order refused:" + json.optString("msg"));
						return;
					}
					// getString throws if queryId is absent, and the answer is then reported as an
					// answer error.
					orderInfo.setQueryId(json.getString("queryId"));
				} catch (Exception e) {
					listener.onCreateOrderFailed("create order answer error:" + e.getMessage());
					return;
				}
				// This call is outside the try, so an exception thrown by the listener is not
				// caught as a parse error.
				listener.onCreateOrderSuccess(orderInfo);
			}

			@Override
			public void onFail(String errorCode) {
				listener.onCreateOrderFailed("create order fail:" + errorCode);
			}
		});
	}
}

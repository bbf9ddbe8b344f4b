/*
 * Lazily created singleton that posts a list of order ids to orderconfirmurl. Any server answer
 * ends the attempt. A failed request schedules the same ids again on a main-looper Handler, so
 * attempts repeat every RETRY_DELAY with no limit until destrory sets stopped and removes the
 * pending posts.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms paid order ids with the pool server, trying again while the server can't be reached,
 * until destrory() stops it.
 */
public class PoolPayOrderConfirmHandler {
	/**
	 * Delay in milliseconds, so 5000 means 5 seconds between a failure and the next attempt.
	 */
	private static final long RETRY_DELAY = 5000;
	private static PoolPayOrderConfirmHandler instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Read only in onFail, where it prevents new retries from being scheduled after destrory.
	 */
	private boolean stopped;

	public static synchronized PoolPayOrderConfirmHandler getInstance() {
		if (instance == null) {
			instance = new PoolPayOrderConfirmHandler();
		}
		return instance;
	}

	public void confirmOrders(final String orderIds) {
		Map<String, Object> params = new HashMap<>();
		params.put("appId", PoolSdkConfig.getConfigByKey("appId"));
		params.put("orderIds", orderIds);
		ControlModelForYDTool.getInstance().sdkInfoRequest(PoolSdkConfig.getConfigByKey("orderconfirmurl"), PackageUtils.mapToString(params), new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				// Any answer, whatever its content, is only logged and is not retried.
				PoolSdkLog.logInfo("confirm " + orderIds + ":" + response);
			}

			@Override
			public void onFail(String errorCode) {
				PoolSdkLog.logError("confirm " + orderIds + " fail:" + errorCode);
				// This check matters for a request already in flight when destrory ran: without
				// it, that request's failure would schedule a new retry.
				if (stopped) {
					return;
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						confirmOrders(orderIds);
					}
				}, RETRY_DELAY);
			}
		});
	}

	public void destrory() {
		stopped = true;
		// The null token removes every pending retry on this handler.
		handler.removeCallbacksAndMessages(null);
		// Clearing the singleton means the next getInstance builds a fresh instance with stopped
		// false. References to the old instance stay stopped.
		if (instance == this) {
			instance = null;
		}
	}
}

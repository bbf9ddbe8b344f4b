/*
 * Callback for a payment: success data, or an error code and message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
	void onPaySuccess(String data);

	void onPayFailed(String errorCode, String errorMsg);
}

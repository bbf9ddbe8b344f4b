/*
 * Callback for order creation: the new order info, or an error message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayOrderListener {
	void onCreateOrderSuccess(PoolPayOrderInfo poolPayOrderInfo);

	void onCreateOrderFailed(String error);
}

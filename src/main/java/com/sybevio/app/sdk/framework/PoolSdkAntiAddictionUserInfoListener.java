/*
 * Answers from PoolSdkAntiAddictionUserInfo: a spend query result, a real-name check result, or a
 * failure.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSdkAntiAddictionUserInfoListener {
	void onSuccess(int totalSpend, int monthlySpend, String identityState);

	void onResult(String identityState);

	void onFail(String result);
}

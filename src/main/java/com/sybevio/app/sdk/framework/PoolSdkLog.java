/*
 * Forwards SDK messages to Android's log under one fixed tag; a single static flag, off by
 * default, silences every call until setIsShowLog(true).
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

/**
 * The pool SDK's log; it writes only while showing is on.
 */
public class PoolSdkLog {
	public static final String LOG_TAG = "PoolSdk";

	private static boolean isShowLog = false;

	public static void setIsShowLog(boolean isShowLog) {
		PoolSdkLog.isShowLog = isShowLog;
	}

	public static void logInfo(String msg) {
		if (isShowLog) {
			Log.i(LOG_TAG, msg);
		}
	}

	public static void logError(String msg) {
		if (isShowLog) {
			Log.e(LOG_TAG, msg);
		}
	}
}

/*
 * readPoolSdkConfigData must run first. It keeps the application context and loads the asset, and
 * until then the getters return empty strings. saveC1C2Sp stores two channel values in
 * preferences. updateConfigC1C2 copies them from preferences into the loaded properties so that
 * getConfigByKey returns them.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The pool SDK's settings: key=value lines of the asset poolsdk.config, read once, and the two
 * channel parameters kept in SharedPreferences.
 */
public class PoolSdkConfig {
	private static final String CONFIG_FILE = "poolsdk.config";
	private static final String SP_NAME = "poolsdk_channel";
	private static final String C1 = "channelparameter1";
	private static final String C2 = "channelparameter2";

	private static Properties config;
	private static Context context;

	public static void readPoolSdkConfigData(Context context) {
		// The context is replaced on every call, even when the config was already read. The
		// application context is kept rather than the caller's context, so this static field holds
		// no activity.
		PoolSdkConfig.context = context.getApplicationContext();
		if (config != null) {
			return;
		}
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (Exception e) {
			// Even after a read error, config is still assigned below, possibly empty or partly
			// loaded, so later calls do not try again.
			PoolSdkLog.logError("read " + CONFIG_FILE + " error:" + e);
		}
		config = properties;
	}

	public static String getConfigByKey(String key) {
		// A missing key and a config that was never read both give "".
		return config == null ? "" : config.getProperty(key, "");
	}

	public static void saveC1C2Sp(String c1, String c2) {
		// apply() writes to disk in the background, but the new values can be read back straight
		// away.
		preferences().edit().putString(C1, c1).putString(C2, c2).apply();
	}

	public static void updateConfigC1C2() {
		// Requires that readPoolSdkConfigData has already run, since this writes into the loaded
		// properties.
		config.setProperty(C1, getCpConfigByKey(C1));
		config.setProperty(C2, getCpConfigByKey(C2));
	}

	public static String getCpConfigByKey(String key) {
		// Before a context is stored, this returns "" instead of opening preferences.
		return context == null ? "" : preferences().getString(key, "");
	}

	private static SharedPreferences preferences() {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}

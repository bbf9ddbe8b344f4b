/*
 * Every public method builds a small params map and passes it to report. report adds the type, the
 * app and game names from config, the three device ids and the current time in seconds, then sends
 * the map to reporturl. Answers and failures are only logged, and nothing is retried.
 */
package com.sybevio.app.sdk.framework;

import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts SDK events, role events and chats to the config's reporturl, off the UI thread, each with the
 * device ids.
 */
public class PoolReport {
	/**
	 * Event names that callers can pass as eventType.
	 */
	public static final String ENTERGAME = "enterGame";
	public static final String ROLE_UPGRADE = "roleUpgrade";

	/**
	 * These device ids stay empty strings until other code assigns them, and they are sent as they
	 * are at call time.
	 */
	public static String oaid = "";
	public static String vaid = "";
	public static String aaid = "";

	public static void reportEventWithEventType(String eventType) {
		Map<String, Object> params = new HashMap<>();
		params.put("event", eventType);
		report("event", params);
	}

	public static void activeHandler() {
		report("active", new HashMap<String, Object>());
	}

	public static void reportOpenSDK() {
		report("openSDK", new HashMap<String, Object>());
	}

	/**
	 * roleLevel is an int here, unlike the string roleLevel in PoolRoleInfo.
	 */
	public static void reportRoleDataEvent(String eventType, String roleID, String roleName, int roleLevel, String serverID, String serverName) {
		Map<String, Object> params = new HashMap<>();
		params.put("event", eventType);
		params.put("roleID", roleID);
		params.put("roleName", roleName);
		params.put("roleLevel", roleLevel);
		params.put("serverID", serverID);
		params.put("serverName", serverName);
		report("role", params);
	}

	public static void reportChat(String chatType, String targetRoleID, String targetRoleName, String content, int roleLevel, String serverID, String serverName) {
		Map<String, Object> params = new HashMap<>();
		params.put("chatType", chatType);
		params.put("targetRoleID", targetRoleID);
		params.put("targetRoleName", targetRoleName);
		params.put("content", content);
		params.put("roleLevel", roleLevel);
		params.put("serverID", serverID);
		params.put("serverName", serverName);
		report("chat", params);
	}

	private static void report(final String type, Map<String, Object> params) {
		// The common keys are added after the caller's, so any caller key with the same name is
		// overwritten.
		params.put("type", type);
		params.put("appId", PoolSdkConfig.getConfigByKey("appId"));
		params.put("gamesimplename", PoolSdkConfig.getConfigByKey("gamesimplename"));
		params.put("oaid", oaid);
		params.put("vaid", vaid);
		params.put("aaid", aaid);
		// The milliseconds are divided down to whole seconds, so 1234567 ms is sent as 1234.
		params.put("time", System.currentTimeMillis() / 1000);
		ControlModelForYDTool.getInstance().sdkInfoRequest(PoolSdkConfig.getConfigByKey("reporturl"), PackageUtils.mapToString(params), new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				PoolSdkLog.logInfo("report " + type + ":" + response);
			}

			@Override
			public void onFail(String errorCode) {
				PoolSdkLog.logError("report " + type + " fail:" + errorCode);
			}
		});
	}
}

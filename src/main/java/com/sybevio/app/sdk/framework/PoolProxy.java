/*
 * Base class for a channel. Each concrete channel implements the abstract login, pay, role and
 * lifecycle hooks. The game registers its listeners through the setters, and the channel code
 * reads them from the protected fields. The login listener is wrapped so that every successful
 * login updates sdkUserId before the game hears about it. Shared services such as order
 * confirmation, event tracking, the forum link and the config-derived urls have default
 * implementations here that a channel may override.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The base of a channel: it keeps the game's listeners and the logged-in user, and gives the
 * defaults that a channel doesn't override.
 */
public abstract class PoolProxy {
	public boolean isUseOaid = false;
	public boolean isUseLastChannel = false;

	/** The user of the last successful login. */
	public String sdkUserId = "";
	protected String loginCustomString = "";
	protected String sdkVerifyRealName = "";

	/**
	 * These listeners stay null until their setter is called; among the shown methods, only
	 * exitGame checks for null.
	 */
	protected PoolSDKCallBackListener callBackListener;
	protected PoolLoginListener loginListener;
	protected PoolLogoutListener logoutListener;
	protected PoolPayListener payListenter;
	protected PoolRoleListener roleListener;
	protected PoolExitDialogListener exitDialogListener;
	protected PoolExitListener exitListener;
	protected PoolExpansionListener expansionListener;

	/**
	 * A channel must implement every abstract hook below, even those it has nothing to do for.
	 */
	public abstract void onCreate(Activity activity);

	public abstract void getChannelParams();

	public abstract void login(Activity activity, String custom);

	public abstract void logout(Activity activity);

	public abstract boolean hasLogout();

	public abstract void switchAccount(Activity activity);

	public abstract boolean hasSwitchAccount();

	public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

	public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

	public abstract void openChannelCenter(Activity activity);

	public abstract boolean hasChannelCenter(Activity activity);

	public abstract void showExitDialog(Activity activity);

	public abstract boolean hasExitDialog();

	public abstract void expansionInterface(Activity activity, String params);

	public abstract String verifyRealName(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void onNewIntent(Activity activity, Intent data);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public void setPoolSDKCallBackListener(PoolSDKCallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/**
	 * Keeps the listener; a successful login through it also makes its user sdkUserId.
	 */
	public void setLoginListener(final PoolLoginListener listener) {
		// The game's listener is wrapped rather than stored directly, so sdkUserId always follows
		// the last successful login.
		this.loginListener = new PoolLoginListener() {
			@Override
			public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
				// This is set before forwarding, so the game's listener already sees the new user
				// in sdkUserId.
				sdkUserId = poolLoginInfo.getOpenID();
				listener.onLoginSuccess(poolLoginInfo);
			}

			@Override
			public void onLoginFailed(String msg) {
				// A failed login leaves sdkUserId at its previous value.
				listener.onLoginFailed(msg);
			}
		};
	}

	public void setLogoutListener(PoolLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public void setPayListener(PoolPayListener payListenter) {
		this.payListenter = payListenter;
	}

	public void setRoleDataListener(PoolRoleListener roleListener) {
		this.roleListener = roleListener;
	}

	public void setExitDialogListener(PoolExitDialogListener exitDialogListener) {
		this.exitDialogListener = exitDialogListener;
	}

	public void setExitListener(PoolExitListener exitListener) {
		this.exitListener = exitListener;
	}

	public void setExpansionListener(PoolExpansionListener expansionListener) {
		this.expansionListener = expansionListener;
	}

	public void exitGame(Activity activity) {
		// With no exit listener registered, exitGame does nothing.
		if (exitListener != null) {
			exitListener.onExitGame();
		}
	}

	/**
	 * Confirms the paid order ids, comma separated, with the pool server.
	 */
	public void paymentSuccess(Activity activity, String orderIds) {
		// Uses the shared confirm handler, so a failed confirmation keeps retrying until that
		// handler is destroyed.
		PoolPayOrderConfirmHandler.getInstance().confirmOrders(orderIds);
	}

	public void openForum(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PoolSdkConfig.getConfigByKey("forumurl"))));
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventParams) {
		// With params {item=1} and event "buy", the sent string is buy|{"item":1}. With null
		// params, the name is sent alone.
		PoolReport.reportEventWithEventType(eventParams == null ? eventName : eventName + "|" + new JSONObject(eventParams));
	}

	/**
	 * Returns false by default; a channel overrides it to return true.
	 */
	public boolean enterAmout() {
		return false;
	}

	/**
	 * The following hooks are empty defaults that a channel may override when it needs them.
	 */
	public void applicationStart(Application application) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Only userType is preset, from the config key "usertype"; every other field starts empty.
	 */
	protected PoolLoginInfo createLoginInfo() {
		PoolLoginInfo poolLoginInfo = new PoolLoginInfo();
		poolLoginInfo.setUserType(PoolSdkConfig.getConfigByKey("usertype"));
		return poolLoginInfo;
	}

	protected String createPayCreateOrderUrl() {
		// An empty string comes back if the key is missing or the config has not been read.
		return PoolSdkConfig.getConfigByKey("createorderurl");
	}

	protected String createPayUrl() {
		return PoolSdkConfig.getConfigByKey("payurl");
	}
}

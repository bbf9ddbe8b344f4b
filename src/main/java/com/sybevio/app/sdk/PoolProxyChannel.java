/*
 * Adapts the PoolProxy framework to the YDAccount SDK. Lifecycle, login, logout, payment, role
 * reporting and exit calls are forwarded to the YDAccount singleton, and results come back through
 * the YDCallBack registered in onCreate. onCreate must therefore run before login or pay. That
 * callback turns SDK login JSON into a server check through loginCheck, and it routes pay, logout
 * and switch results to the framework listeners. Role data from the game is kept in mRoleInfo and
 * reused whenever an exit, logout or switch reports leaving the server.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.bravitor.account.YDAccount;
import com.bravitor.account.YDCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {
	/**
	 * The single shared object, created lazily by getInstance; PoolBaseApplication sets flags on
	 * it before any activity exists.
	 */
	private static PoolProxyChannel instance;

	/**
	 * Birthday from the last login result; it is copied into sdkVerifyRealName only after a
	 * successful check of a login that reported authState 1.
	 */
	private String birthday;
	/**
	 * Last role passed to submitRoleData, null until then; upDateUserInfo reads every field from
	 * it, so its callers test it for null first.
	 */
	private PoolRoleInfo mRoleInfo;
	/**
	 * Set by the onSwitchAccount callback; the next login call clears it and returns without
	 * starting an SDK login.
	 */
	private boolean isSwitchAccount = false;

	PoolProxyChannel() {

	}

	@Override
	public void login(Activity activity, String custom) {
		if (isSwitchAccount){
			isSwitchAccount = false;
			return;
		}
		// Kept so loginCheck can attach it as the custom field once the SDK reports the login.
		loginCustomString = custom;
		YDAccount.getInstance().login(activity);
	}

	@Override
	public void logout(Activity activity) {
		YDAccount.getInstance().logout(activity);
	}

	@Override
	public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {

		// The order is first created on the game server with the current sdkUserId; the SDK
		// payment starts only if that succeeds.
		PoolPayCreateOrder payCreateOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId,
				createPayCreateOrderUrl());
		payCreateOrder.createOrder(activity, new PoolPayOrderListener() {

			@Override
			public void onCreateOrderSuccess(PoolPayOrderInfo poolPayOrderInfo) {
				// The server query id serves as both the order number and the extra info passed to
				// the SDK.
				String orderNo = poolPayOrderInfo.getQueryId();
				String productName = poolPayInfo.getProductName();
				String roleID = poolPayInfo.getRoleID();
				String productNo = PoolSdkConfig.getConfigByKey("productNo");
				// getAmount must be a whole-number string; it is scaled by 100, so "6" is sent as
				// 600, and a value like "6.00" makes parseInt throw.
				int amount = Integer.parseInt(poolPayInfo.getAmount()) * 100;
				String extraInfo = poolPayOrderInfo.getQueryId();
				String callbackUrl = "";
				String postUrl = createPayUrl();
				YDAccount.getInstance().pay(activity, orderNo, productName, roleID, productNo, amount, extraInfo, callbackUrl, postUrl);

			}

			@Override
			public void onCreateOrderFailed(String error) {
				// With no pay listener set, the failure is not reported anywhere.
				if (payListenter != null) {
					payListenter.onPayFailed(poolPayInfo.getCustom(), error);
				}
			}

		});

	}

	/**
	 * Capability flags read by the framework: logout, exit handling and channel-info queries are
	 * offered, account switching and a channel center are not.
	 */
	@Override
	public boolean hasLogout() {
		return true;
	}

	@Override
	public boolean hasSwitchAccount() {
		return false;
	}

	public boolean hasQueryChannelInfo() {
		return true;
	}

	public void queryChannelInfo(Map<Object,Object> params) {
		// params is ignored; YDAccount's channel info is delivered through callBackListener with
		// code 1001.
		callBackListener.poolSdkCallBack(1001, YDAccount.getInstance().getChannelInfo());
	}

	@Override
	public boolean hasChannelCenter(Activity activity) {
		return false;
	}

	@Override
	public boolean hasExitDialog() {
		return true;
	}

	@Override
	public void expansionInterface(Activity activity, String params) {

	}

	@Override
	public String verifyRealName(Activity activity) {
		// Returns whatever the successful login check or onAuthenticationInfo last stored.
		return sdkVerifyRealName;
	}

	@Override
	public void switchAccount(Activity activity) {

	}

	@Override
	public void openChannelCenter(Activity activity) {

	}

	@Override
	public void showExitDialog(final Activity activity) {
		// Leaving the server is reported only once a role has been submitted; YDAccount.exit is
		// called either way.
		if (mRoleInfo != null) {
			upDateUserInfo("exitServer");
		}
		YDAccount.getInstance().exit();
	}

	private Activity mContext;

	/**
	 * Confirmation dialog that reports 1 on confirm and -1 on cancel to exitDialogListener.
	 */
	private void exitDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("确定要退出游戏吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitDialogListener.onDialogResult(1, "退出成功");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitDialogListener.onDialogResult(-1, "取消退出");
			}
		});

		builder.show();
	}

	@Override
	public void getChannelParams() {

	}

	public static PoolProxyChannel getInstance() {
		// The second null check under the class lock stops a thread that waited on the lock from
		// creating another object.
		if (instance == null) {
			synchronized (PoolProxyChannel.class) {
				if (instance == null) {
					instance = new PoolProxyChannel();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(Activity activity) {
		// The activity is kept so the login check can open the real-name flow from a later
		// callback.
		mContext = activity;
		PoolSdkHelper.hasInit = true;
		// The save comes first so updateConfigC1C2 runs after this channel's info has been stored.
		PoolSdkConfig.saveC1C2Sp(PoolSdkConfig.getConfigByKey("channelparameter1"),YDAccount.getInstance().getChannelInfo());
		PoolSdkConfig.updateConfigC1C2();

		// Registers the one callback through which the SDK reports init, pay, account and login
		// results; appId and openKey come from the pool config.
		YDAccount.getInstance().init(activity, PoolSdkConfig.getConfigByKey("appId"),PoolSdkConfig.getConfigByKey("openKey"), new YDCallBack() {
			@Override
			public void onInitResult(String msg){
				// Only the exact message "init success" triggers callback 11; any other message
				// reports the failure as -11.
				if ("init success".equals(msg)){
					instance.callBackListener.poolSdkCallBack(11, "初始化成功");
				} else {
					instance.callBackListener.poolSdkCallBack(-11, msg);
				}
			}

			@Override
			public void onPayResult(String msg){
				// Every pay result message is passed to onPaySuccess unchanged.
				payListenter.onPaySuccess(msg);
			}

			@Override
			public void onSwitchAccount(){
				// Set before the logout listener fires, so a login call made after the switch is
				// skipped once.
				isSwitchAccount = true;
				PoolSdkLog.logError("onSwitchAccount");
				if (mRoleInfo != null) {
					upDateUserInfo("exitServer");
				}
				logoutListener.onLogoutSuccess();
			}

			@Override
			public void onLogout(){
				PoolSdkLog.logError("onLogout");
				if (mRoleInfo != null) {
					upDateUserInfo("exitServer");
				}
				logoutListener.onLogoutSuccess();
			}

			@Override
			public void onAuthenticationInfo(String msg){
				try {
					JSONObject json = new JSONObject(msg);
					// The birthday from this callback becomes the real-name value; a parse error
					// or missing key leaves the previous value.
					sdkVerifyRealName = json.getString("birthday");
					json.getString("idCipher");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginResult(String msg){
				String openId = "";
				String token = "";
				boolean isRealName = false;

				try {
					JSONObject json = new JSONObject(msg);
					// getString throws if a key is missing, so any absent field skips loginCheck
					// and reports a login failure.
					openId = json.getString("uid");
					json.getString("key");
					birthday = json.getString("birthday");
					// Only authState 1 counts as verified; any other number sends the user to the
					// real-name flow after a successful check.
					isRealName = json.getInt("authState")==1;
					token = json.getString("token");
					loginCheck(openId,token,isRealName);
				} catch (JSONException e) {
					e.printStackTrace();
					loginListener.onLoginFailed(e.getMessage());
				}
			}
		});
	}

	@Override
	public void onStart(Activity activity) {
		YDAccount.getInstance().onStart();
	}

	@Override
	public void onResume(Activity activity) {
		YDAccount.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		YDAccount.getInstance().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		YDAccount.getInstance().onStop();
	}

	@Override
	public void onDestroy(Activity activity) {
		YDAccount.getInstance().onDestroy();
	}

	@Override
	public void onRestart(Activity activity) {
		YDAccount.getInstance().onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		YDAccount.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		YDAccount.getInstance().onRequestPermissionsResult(requestCode,permissions, grantResults);
	}

	@Override
	public void onNewIntent(Activity activity, Intent data) {
		YDAccount.getInstance().onNewIntent(data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void submitRoleData(Activity context, PoolRoleInfo roleInfo) {
		mRoleInfo = roleInfo;
		String callType = roleInfo.getCallType();
		// callType "1", "2" and "3" map to enterServer, createRole and levelUp; any other value
		// only stores the role, and a null callType throws here.
		if (callType.equals("2")) {
			upDateUserInfo("createRole");
		} else if (callType.equals("1")) {
			upDateUserInfo("enterServer");
		}else if (callType.equals("3")){
			upDateUserInfo("levelUp");
		}
	}

	public void upDateUserInfo(String status) {
		// Fields the game does not track are filled with 0 or "无".
		JSONObject json = new JSONObject();
		try {
			json.put("type", status);
			json.put("zoneid", mRoleInfo.getServerID());
			json.put("zonename", mRoleInfo.getServerName());
			json.put("roleid", mRoleInfo.getRoleID());
			json.put("rolename", mRoleInfo.getRoleName());
			json.put("professionid", "0"); // 职业id
			json.put("profession","无"); // 职业名称
			json.put("gender", mRoleInfo.getRoleSex());
			json.put("professionroleid", 0); // 职业roleId
			json.put("professionrolename", "无");
			json.put("rolelevel", mRoleInfo.getRoleLevel());
			json.put("power", 0); // 角色战力
			// The VIP level string must parse as an int, or NumberFormatException escapes this
			// method.
			json.put("vip", Integer.parseInt(mRoleInfo.getVipLevel()));
			// Multiplied by 1000 as a long, so 1600 becomes 1600000.
			json.put("rolecreatetime",mRoleInfo.getRoleCTime() * 1000L); // 创建角色时间
			json.put("balanceid", 0); // 游戏内货币类型ID
			json.put("balancename", "无"); // 游戏内货币类型name
			json.put("balancenum", mRoleInfo.getDiamond()); // 游戏内货币余额
			json.put("partyid", 0);
			json.put("partyname", mRoleInfo.getPartyName());
			json.put("partyroleid", 0);
			json.put("partyrolename", "无");
			json.put("intimacy", 0);
			json.put("nexusid", 0);
			json.put("nexusname", "无");
			json.put("listid", 0); // 好友等关系列表id
			json.put("listname", "无"); // 好友等关系列表name
			json.put("num", 0); // 游戏内关系列表个数
			json.put("coin", 0);
			json.put("cost", "无"); // 充值总金额
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// A JSONException only stops filling the object; the fields already set are still
		// submitted.
		YDAccount.getInstance().submitExtraData(json.toString());
	}

	/**
	 * Builds PoolLoginInfo from the SDK's openId and token with the current time in milliseconds,
	 * then has PoolLoginChecker verify it against the server.
	 */
	private void loginCheck(String openId, String token,boolean isRealName) {
		PoolLoginInfo poolLoginInfo = createLoginInfo();
		poolLoginInfo.setToken(token);
		poolLoginInfo.setTimestamp(System.currentTimeMillis() + "");
		poolLoginInfo.setOpenId(openId);
		poolLoginInfo.setCustom(this.loginCustomString);
		poolLoginInfo.setUserName("");
		poolLoginInfo.setOther("");
		PoolSdkLog.logError("logincheckurl:"
				+ PoolSdkConfig.getConfigByKey("logincheckurl"));

		PoolLoginChecker poolLoginChecker = new PoolLoginChecker(poolLoginInfo,
				new PoolLoginListener() {

					@Override
					public void onLoginSuccess(
							PoolLoginInfo returnPoolLoginInfo) {
						loginListener.onLoginSuccess(returnPoolLoginInfo);
						// The framework hears of success first; an unverified user is then sent to
						// YDAccount's real-name flow, while a verified one gets the birthday saved
						// at login.
						if (!isRealName){
							YDAccount.getInstance().goRealName(mContext);
						}else {
							sdkVerifyRealName = birthday;
						}
					}

					@Override
					public void onLoginFailed(String error) {
						loginListener.onLoginFailed(error);
					}
				});

		poolLoginChecker.startCheck();
	}

}

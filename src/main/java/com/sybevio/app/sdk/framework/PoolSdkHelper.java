/*
 * Exposes the game-facing SDK as static methods that forward to one channel proxy obtained from
 * PoolProxyChannel.getInstance(). The public init must run first: it stores the Activity in the
 * shared static context, registers the caller's callback on the proxy, loads config, sends startup
 * reports and shows a splash. Most later calls post to the UI thread through context, install the
 * caller's listener on the proxy and then start the proxy action, so results come back through
 * that listener. Activity lifecycle events are forwarded too, and onDestroy clears context and
 * gameProxy. Payments can go through a local anti-addiction check keyed on the user's age
 * category.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.sybevio.app.sdk.PoolProxyChannel;

import java.lang.reflect.Method;
import java.util.Map;

public class PoolSdkHelper {

	/**
	 * Logged once under PoolSdkLog.LOG_TAG at the start of the public init.
	 */
	private static final String SDK_VERSION = "V:20230410";
	
	/**
	 * Shared Activity used by every UI-thread call below. It is set by init or by the
	 * four-argument onRequestPermissionsResult and cleared by onDestroy, so the null checks in the
	 * public methods catch calls made before init or after destroy.
	 */
	protected static Activity context;
	/**
	 * Channel proxy that every call delegates to. It is created in init or lazily by several
	 * lifecycle methods, and reset to null by onDestroy.
	 */
	private static PoolProxy gameProxy;

	protected static boolean isDebug;
	public static boolean needShowThirdSdkSplash = false;//是否需要第三方单独配置启动图

	/**
	 * Caller's init callback, kept here so usePoolSDKAntiPay can report blocked payments through
	 * it.
	 */
	protected static PoolSDKCallBackListener mCallBackListener;
	/**
	 * Checked when the splash finishes: the success callback from init is sent only while this is
	 * still false.
	 */
	public static boolean hasInit = false;

	public static long publicSdkSplashShowTime = 2000;
	public static long thirdSdkSplashShowTime = 2000;
	public static boolean isCollectInfo = false;
	
	/*************************** 全局方法 Start ***************************/
	/**
	 * 初始化SDK
	 * 
	 * context              当前上下文
	 * callBackListener     SDK初始化回调接口
	 */

	public static void init(final Activity context, final PoolSDKCallBackListener callBackListener) {
		// Order matters here. context and gameProxy must be assigned before the private init runs,
		// because it reads PoolSdkHelper.context and calls gameProxy. The listener is set on the
		// proxy first so it is in place when the proxy's onCreate runs.
		Log.i(PoolSdkLog.LOG_TAG, SDK_VERSION);
		PoolSdkHelper.context = context;
		gameProxy=PoolProxyChannel.getInstance();
		PoolSplashView poolSplashView = new PoolSplashView();
		// 设置回调
		gameProxy.setPoolSDKCallBackListener(callBackListener);
		mCallBackListener = callBackListener;
		init(context);
		try {
			// The splash is shown after all setup steps. When it finishes, the listener gets code
			// 11 with "初始化成功" unless hasInit has been set. An exception while showing the splash
			// is only printed, and then no success callback is sent from here.
			poolSplashView.showSplashView(context, new PoolSplashListener() {
				@Override
				public void onFinish() {
					if (!hasInit) {
						if (callBackListener != null) {
							callBackListener.poolSdkCallBack(11, "初始化成功");
						}
					}
				}
			});
		} catch (Exception e) {
			System.out.println("splash error" + ":" + e.toString());
		}
	}

	/**
	 * 初始化SDK
	 */
	@Deprecated
	private static void init(Activity context) {
		// Orientation is read from the stored static context, not the parameter. Any state other
		// than landscape or portrait leaves PoolUtils.isLandscape unchanged.
		int orientation = PoolSdkHelper.context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			PoolUtils.isLandscape = true;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			PoolUtils.isLandscape = false;
		}
		PoolUtils.AdaptMultipleLanguages(context);
		// Config is loaded before the proxy is asked for channel params and before the SDKinit
		// report and the proxy's onCreate.
		PoolSdkConfig.readPoolSdkConfigData(PoolSdkHelper.context);
		gameProxy.getChannelParams();
		// 上报事件
		PoolReport.reportEventWithEventType("SDKinit");
		gameProxy.onCreate(PoolSdkHelper.context);
		PoolReport.activeHandler();
		PoolReport.reportOpenSDK();
	}
	
	/**
	 * 初始化SDK
	 * 
	 * context              当前上下文
	 * cpCallBackListener   SDK初始化回调接口
	 * savedInstanceState   传给onRestoreInstanceState的Bundle
	 */
	public static void init(Activity context, PoolSDKCallBackListener cpCallBackListener, Bundle savedInstanceState) {
		// The restore is forwarded after init so gameProxy exists. A null Bundle is still passed
		// on, because only gameProxy is null-checked.
		init(context, cpCallBackListener);
		onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 调用登录接口
	 * 
	 * paramCustom      自定义参数
	 * cpLoginListener  登陆回调接口
	 */
	public static void login(final String paramCustom,final PoolLoginListener cpLoginListener) {
		// 上报事件
		PoolReport.reportEventWithEventType("openSDKLogin");

		// The openSDKLogin report above is sent even when context is null and no login happens.
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PoolSdkLog.logInfo("[接收登录自定义参数]:"+paramCustom);
					
					// Wraps the caller's listener so a failure is also reported. A message already
					// containing "|" is used as the event type unchanged; any other message is
					// prefixed, e.g. "timeout" becomes "SDKLoginFailed|timeout". Success passes
					// straight through.
					PoolLoginListener poolLoginListener = new PoolLoginListener() {
						
						@Override
						public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
							cpLoginListener.onLoginSuccess(poolLoginInfo);
						}
						
						@Override
						public void onLoginFailed(String msg) {
							cpLoginListener.onLoginFailed(msg);
							if (msg.contains("|")) {
								PoolReport.reportEventWithEventType(msg);
							} else {
								PoolReport.reportEventWithEventType("SDKLoginFailed"
										+ "|" + msg);
							}

						}
					};
					
					// The wrapper is installed on the proxy before login starts so the proxy's
					// result reaches it. Each login call replaces the previous wrapper.
					gameProxy.setLoginListener(poolLoginListener);
					gameProxy.login(context,paramCustom);	
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper login context is null");
		}

	}

	/**
	 * 打开渠道中心
	 */
	public static void openChannelCenter() {
		// Same pattern as the other UI actions: post to the UI thread through context, or only log
		// when init has not run or onDestroy cleared it.
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PoolSdkLog.logInfo("打开渠道中心");
					gameProxy.openChannelCenter(context);
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper openChannelCenter context is null");
		}
		
	}

	/**
	 * 是否包含渠道中心功能
	 * 
	 * @return true/false
	 */
	public static boolean hasChannelCenter() {
		// Requires init first, since gameProxy is used here without a null check.
		return gameProxy.hasChannelCenter(context);
	}

	/**
	 * 打开论坛
	 */
	public static void openForum() {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PoolSdkLog.logInfo("打开论坛");
					gameProxy.openForum(context);
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper openForum context is null");
		}
	}

	/**
	 * 调用充值接口
	 * 
	 * @param poolPayInfo 充值订单信息
	 * @param cpPayListener 充值状态回调接口
	 */
	public static void pay(final PoolPayInfo poolPayInfo,final PoolPayListener cpPayListener) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// The listener is set before the anti-addiction branch, so a payment started
					// in any branch reports through it. A payment blocked in usePoolSDKAntiPay
					// reports through the init callback instead.
					gameProxy.setPayListener(cpPayListener);
					
					// The local check runs only when both flags are on. With anti-addiction on but
					// the local pay check off, the channel handles the payment directly.
					if (PoolSdkAntiAddiction.isUseAntiAddiction) {
						if (PoolSdkAntiAddiction.isUsePoolSDKAntiAddictionPayCheck) {
							usePoolSDKAntiPay(context, poolPayInfo);
						} else {
							gameProxy.pay(context, poolPayInfo);
						}
					} else {
						gameProxy.pay(context, poolPayInfo);
					}
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper pay context is null");
		}
	}

	/**
	 * 支付回调
	 * 
	 * @param context
	 * @param type
	 */
	public static void paymentSuccess(Activity context,String type){
		// Skipped silently before init or after onDestroy.
		if (gameProxy != null) {
			gameProxy.paymentSuccess(context,type);
		}
	}
	
	/**
	 * 设置支付监听
	 * 
	 * @param cpPayListener
	 */
	public static void setPayListener(PoolPayListener cpPayListener) {
		// Requires init first, since gameProxy is used without a null check.
		gameProxy.setPayListener(cpPayListener);
	}

	/**
	 * Passes straight to PoolReport and reads no state of this class.
	 */
	public static void reportChat(String chatType,String targetRoleID, String targetRoleName, String content, int roleLevel,String serverID, String serverName) {
		PoolReport.reportChat(chatType,targetRoleID, targetRoleName, content, roleLevel, serverID, serverName);
	}

	/**
	 * 提交角色数据
	 * 
	 * @param poolRoleInfo 角色数据对象
	 * @param cpRoleCallBackListener 角色数据提交回调接口
	 */
	public static void submitRoleData(final PoolRoleInfo poolRoleInfo,final PoolRoleListener cpRoleCallBackListener) {

		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The data is submitted to the proxy before any reporting, so the channel
					// receives it even if the report step below throws.
					gameProxy.setRoleDataListener(cpRoleCallBackListener);
					gameProxy.submitRoleData(context,poolRoleInfo);		
					String callType =poolRoleInfo.getCallType();
					// An empty call type returns before onRoleDataSuccess, so the caller's
					// listener is not called by this method in that case.
					if (TextUtils.isEmpty(callType)) {
						return;
					}
					// Call type "1" is reported as ENTERGAME and "3" as ROLE_UPGRADE. Other
					// non-empty types skip the report but still reach onRoleDataSuccess. The role
					// level must be a decimal string for Integer.valueOf: "12" works, while "" or
					// "12a" throws on the UI thread before the success callback.
					if ("1".equalsIgnoreCase(callType)) {	
						PoolReport.reportRoleDataEvent(PoolReport.ENTERGAME,poolRoleInfo.getRoleID(),poolRoleInfo.getRoleName(),Integer.valueOf(poolRoleInfo.getRoleLevel()),poolRoleInfo.getServerID(),poolRoleInfo.getServerName());
					
					}else if("3".equalsIgnoreCase(callType)){
						PoolReport.reportRoleDataEvent(PoolReport.ROLE_UPGRADE,poolRoleInfo.getRoleID(),poolRoleInfo.getRoleName(),Integer.valueOf(poolRoleInfo.getRoleLevel()),poolRoleInfo.getServerID(),poolRoleInfo.getServerName());
					}
	
					// Called straight after submitting, with the role's custom value, without
					// waiting for any result from the proxy.
					cpRoleCallBackListener.onRoleDataSuccess(poolRoleInfo.getCustom());
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper submitRoleData context is null");
		}
	}

	/**
	 * 弹出退出游戏弹窗
	 * 
	 * @param poolExitDilogListener 退出弹窗监听
	 */
	public static void showExitDialog(final PoolExitDialogListener poolExitDilogListener) {

		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The listener is set first so the dialog's outcome reaches the caller.
					gameProxy.setExitDialogListener(poolExitDilogListener);
					gameProxy.showExitDialog(context);
					
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper showExitDialog context is null");
		}
	}

	/**
	 * 是否包含提示退出游戏弹窗功能
	 * 
	 * @return true/false
	 */
	public static boolean hasExitDialog() {
		// Before init or after onDestroy, logs an error and returns false instead of using the
		// proxy.
		if (gameProxy != null) {
			return gameProxy.hasExitDialog();
		}else{
			PoolSdkLog.logError("sdk not init");
			return false;
		}
	}

	/**
	 * 弹出退出游戏界面
	 * 
	 * @param poolExitListener 退出监听
	 */
	public static void exitGame(final PoolExitListener poolExitListener) {

		if (context != null) {
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					gameProxy.setExitListener(poolExitListener);
					gameProxy.exitGame(context);
					
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper exitGame context is null");
		}

	}
	
	/**
	 * 是否包含切换帐号功能
	 * 
	 * @return true/false
	 */
	public static boolean hasSwitchAccount() {
		// Same null handling as hasExitDialog.
		if (gameProxy != null) {
			return gameProxy.hasSwitchAccount();
		}else{
			PoolSdkLog.logError("sdk not init");
			return false;
		}
	}

	/**
	 * Delegates to the proxy's enterAmout. Requires init first.
	 */
	public static boolean enterAmount() {
		return gameProxy.enterAmout();
	}

	/*************************** 扩展接口 **********************************/
	/**
	 * 扩展接口
	 * 
	 * @param paramCustom 接口参数
	 * @param poolExpansionListener 扩展接口回调
	 */

	public static void expansionInterface(final String paramCustom,final PoolExpansionListener poolExpansionListener) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {	
					// Logs the raw parameter, then installs the listener before invoking, so the
					// channel's reply goes to it.
					PoolSdkLog.logInfo("[接收扩展接口参数]:"+paramCustom);					
					gameProxy.setExpansionListener(poolExpansionListener);
					gameProxy.expansionInterface(context,paramCustom);				
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper expansionInterface context is null");
		}
	}


	public static boolean hasFunction(String name) {
		try {
			// Looks up a public no-argument method with the given name on the proxy's runtime
			// class and casts its result to boolean. Any failure is printed and yields false: no
			// such method, a non-boolean result, a null proxy, or an exception inside the method.
			// So false does not tell "unsupported" apart from "failed".
			Method method = gameProxy.getClass().getMethod(name);
			return (boolean) method.invoke(gameProxy);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 通过反射调用渠道的扩展接口；param为null时调用无参方法
	 * @param name				扩展接口名称
	 * @param param				扩展接口参数
	 * @return					扩展接口返回值
	 */
	public static Object callFunction(String name,Map<Object,Object> param){
		Object value = null;
		try {
			// A null map selects the no-argument method. A non-null map selects one declared with
			// exactly a Map parameter, since getMethod matches parameter types exactly. A
			// reflection failure is printed and leaves the result null, the same as a void method,
			// so null alone does not show whether the call ran.
			if (param == null) {
				Method function = gameProxy.getClass().getMethod(name);
				value = function.invoke(gameProxy);
			} else {
				
				Method function = gameProxy.getClass().getMethod(name,Map.class);
				value = function.invoke(gameProxy,param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 通过反射调用以 Map 为参数、返回 String 的扩展接口
	 * @param methodName
	 * @param param
	 * @return
	 */
	public static String callFunc(String methodName,Map<Object,Object> param) {
		String result = null;
		try {
			// Only the Map version is looked up, so a null param is passed as the argument rather
			// than selecting a no-argument method. A non-String return throws ClassCastException,
			// which is caught and gives null.
			Method method = gameProxy.getClass().getMethod(methodName, Map.class);
			result = (String) method.invoke(gameProxy, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 打开分享配置页面
	 *
	 * @param jsonString 分享参数
	 * @param callbackFunction 回调
	 */
	public static void openShareSDK(final String jsonString, final int callbackFunction){
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The callbackFunction int is handed to PoolSdkShare unchanged.
					PoolSdkShare.openShareSDK(context,jsonString,callbackFunction);
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper openShareSDK context is null");
		}
	}


	/*************************** 生命周期方法 **********************************/
	public static void applicationStart(Application application) {
		// Creates the proxy if needed, since this takes an Application and does not rely on init
		// having run.
		if (gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		gameProxy.applicationStart(application);

	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		gameProxy.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// Replaces the shared context with the given activity, so later UI-thread calls run
		// against it.
		context = activity;
		onRequestPermissionsResult(requestCode, permissions,grantResults);

	}

	public static void onSaveInstanceState(Bundle outState) {
		// Unlike onStart and onResume, the forwarders of this kind do nothing when the proxy is
		// null instead of creating it.
		if(gameProxy != null){
			gameProxy.onSaveInstanceState(outState);
		}
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		if(gameProxy != null){
			gameProxy.onRestoreInstanceState(savedInstanceState);
		}
	}
	public static void onNewIntent(Intent intent) {
		if(gameProxy != null){
			gameProxy.onNewIntent(context,intent);
		}
	}
	public static void onStart() {
		// Creates the proxy if it is missing so the event is still forwarded. The context passed
		// may then be null if init has not run.
		if(gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		gameProxy.onStart(context);

	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (gameProxy != null) {
			gameProxy.onActivityResult(requestCode,resultCode,data);
		}
	}

	public static void onResume() {
		if(gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		gameProxy.onResume(context);
		// The anti-addiction timer is resumed after the channel here and paused after the channel
		// in onPause, both with the shared context.
		PoolSdkAntiAddiction.onResumeAntiAddictionUserTimer(context);

	}

	public static void onPause() {
		if(gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		gameProxy.onPause(context);
		PoolSdkAntiAddiction.onPauseAntiAddictionUserTimer(context);

	}

	public static void onStop() {
		if(gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		gameProxy.onStop(context);
	}

	public static void onDestroy() {
		if(gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		// The proxy is notified first, then context and gameProxy are cleared. After this, guarded
		// calls only log or return defaults, while the lazy lifecycle methods obtain a fresh
		// proxy. The order-confirm handler is torn down last.
		gameProxy.onDestroy(context);
		context = null;
		gameProxy = null;
		PoolPayOrderConfirmHandler.getInstance().destrory();
	}

	public static void onRestart() {
		if(gameProxy == null) {
			gameProxy = PoolProxyChannel.getInstance();
		}
		gameProxy.onRestart(context);

	}

	public static void onConfigurationChanged(Configuration configuration) {
		if(gameProxy != null){
			gameProxy.onConfigurationChanged(configuration);
		}

	}

	public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		if(gameProxy != null){
			gameProxy.onWindowAttributesChanged(params);
		}

	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		if(gameProxy != null){
			gameProxy.onWindowFocusChanged(hasFocus);
		}

	}


	/******************* 特殊方法 **************************/
	/**
	 * 读取 AndroidManifest 中指定名称的 meta-data
	 * 
	 * @param name 字段名
	 * @return String name 所对应的value
	 */
	public static String getAndroidManifestMeta(String name) {
		// Reads through the shared context, so it depends on init. The Activity-taking readers
		// below do not.
		return PoolUtils.getManifestMeta(context, name);
	}
	
	/**
	 * 读取 AndroidManifest 中的 POOLSDK_CHANNEL_ID
	 * 
	 * @param activity
	 * @return String
	 */
	public static String getGameChannelIdFromManifest(Activity activity) {
		return PoolUtils.getManifestMeta(activity, "POOLSDK_CHANNEL_ID");
	}
	
	/**
	 * 读取 AndroidManifest 中的 POOLSDK_CUSTOM_ID
	 * @param activity
	 * @return
	 */
	public static String getCustomValueFromManifest(Activity activity){
		return PoolUtils.getManifestMeta(activity, "POOLSDK_CUSTOM_ID");
	}

	/**
	 * 获取参数值
	 * @return String
	 */
	public static String getGameChannelId(){
		// These three read through getConfigByKey, whereas the two channel parameters below use
		// getCpConfigByKey.
		return PoolSdkConfig.getConfigByKey("gamechannelid");
	}

	/**
	 * 获取参数值
	 * @return String
	 */
	public static String getCustomValue(){
		return PoolSdkConfig.getConfigByKey("custom");
	}

	/**
	 * 获取参数值
	 * @return String
	 */
	public static String getUserType(){
		return PoolSdkConfig.getConfigByKey("usertype");
	}


	/**
	 * 获取参数值
	 * @return String
	 */
	public static String getChannelParameter1(){
		return PoolSdkConfig.getCpConfigByKey("channelparameter1");
	}


	/**
	 * 获取参数值
	 * @return String
	 */
	public static String getChannelParameter2(){
		return PoolSdkConfig.getCpConfigByKey("channelparameter2");
	}

	/**
	 * CP方采用SDK自带的防沉迷功能
	 *
	 * @param activity
	 */
	@Deprecated
	public static void startAntiAddiction(Activity activity) {
		// Returns without enabling anything when there is no proxy. Turning the flag on makes pay
		// consult the anti-addiction settings, and the proxy's real-name result is passed to
		// setUserAntiAddictionInfo.
		if (gameProxy == null){
			return;
		}
		PoolSdkAntiAddiction.isUseAntiAddiction = true;
		PoolSdkAntiAddiction.setUserAntiAddictionInfo(activity,gameProxy.verifyRealName(activity));
	}

	/**
	 * CP方采用SDK提供的方法获取防沉迷信息，回调中返回实名认证状态
	 * @param userID
	 * @param userName
	 * @param mListener
	 */
	@Deprecated
	public static void setUserIDInfo(String userID, String userName, final PoolSdkAntiAddictionUserInfoListener mListener) {
		// Only onResult is forwarded to the caller. Spending data from onSuccess and failures from
		// onFail are dropped, so on failure the caller's listener receives nothing.
		PoolSdkAntiAddictionUserInfo antiAddictionUserInfo = new PoolSdkAntiAddictionUserInfo(new PoolSdkAntiAddictionUserInfoListener() {
			@Override
			public void onSuccess(int totalSpend, int monthlySpend, String identityState) {

			}

			@Override
			public void onResult(String identityState) {
				if (mListener != null){
					mListener.onResult(identityState);
				}

			}

			@Override
			public void onFail(String result) {

			}

		});
		antiAddictionUserInfo.setUserIDInfo(userID,userName);
	}

	/**
	 * 获取渠道实名认证状态
	 *
	 * @param activity
	 */
	@Deprecated
	public static String verifyRealName(Activity activity) {

		// Returns an empty string when there is no proxy.
		if (gameProxy != null){
			return gameProxy.verifyRealName(activity);
		}
		return "";

	}

	/**
	 * 注销回调接口
	 * @return
	 */
	public static PoolLogoutListener getLogoutListener() {
		// Requires init first; reads the proxy's field directly.
		return gameProxy.logoutListener;
	}

	public static PoolSDKCallBackListener getInitListener() {
		return gameProxy.callBackListener;
	}

	public static void switchAccount(final Activity activity) {

		// The action runs on the stored context's UI thread but is given the activity argument,
		// which may be a different Activity.
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameProxy.switchAccount(activity);
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper switchAccount context is null");
		}
	}

	@Deprecated
	private static void usePoolSDKAntiPay(Activity activity, PoolPayInfo poolPayInfo) {
		// The amount must be a whole-number string: parseInt throws on values such as "6.00" or
		// "", before any check runs.
		int myPayMoney = Integer.parseInt(poolPayInfo.getAmount());
		// The user's age category decides the path. Adults pay directly. Guests and users under
		// eight are blocked with a toast, code 1009 on the init callback and, if set, the channel
		// listener. Other categories fetch their spending first.
		if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("成年")) {
			gameProxy.pay(context,poolPayInfo);
		} else if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("游客")) {
			PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家相关规定，请您完成实名认证。");
			mCallBackListener.poolSdkCallBack(1009,"根据国家相关规定，请您完成实名认证。");
			if(PoolSdkAntiAddiction.mChannelListener!=null){
				PoolSdkAntiAddiction.mChannelListener.callback(1009,"根据国家相关规定，请您完成实名认证。");
			}
		} else if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("未成年小于8岁")) {
			PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家规定，未成年小于8周岁用户，无法充值");
			mCallBackListener.poolSdkCallBack(1009, "根据国家规定，未成年小于8周岁用户，无法充值");
			if(PoolSdkAntiAddiction.mChannelListener!=null){
				PoolSdkAntiAddiction.mChannelListener.callback(1009, "根据国家规定，未成年小于8周岁用户，无法充值");
			}
		} else {
			// 查询累计充值后再校验本次充值金额，查询失败时直接充值
			new PoolSdkAntiAddictionUserInfo(new PoolSdkAntiAddictionUserInfoListener(){
				@Override
				public void onSuccess(int totalSpend, int monthlySpend, String identityState) {
					// Example for ages 8 to 16, limits 50 per payment and 200 per month:
					// monthlySpend 180 plus amount 30 is 210, over 200, so the payment is blocked.
					// monthlySpend 100 plus amount 50 is 150, and 50 is not over 50, so it is
					// paid.
					if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("未成年8到16岁")) {
						if (monthlySpend + myPayMoney > 200 | myPayMoney > 50 | monthlySpend > 200) {
							PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元");
							mCallBackListener.poolSdkCallBack(1009, "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元");
							if(PoolSdkAntiAddiction.mChannelListener!=null){
								PoolSdkAntiAddiction.mChannelListener.callback(1009, "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元");
							}
						} else {
							gameProxy.pay(context,poolPayInfo);
						}
					} else if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("未成年16到18岁")) {
						// For ages 16 to 18 the limits are 100 per payment and 400 per month.
						// monthlySpend 300 plus amount 100 is exactly 400, which passes because
						// every test is strictly greater-than.
						if (monthlySpend + myPayMoney > 400 | myPayMoney > 100 | monthlySpend > 400) {
							PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元");
							mCallBackListener.poolSdkCallBack(1009, "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元");
							if(PoolSdkAntiAddiction.mChannelListener!=null){
								PoolSdkAntiAddiction.mChannelListener.callback(1009, "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元");
							}
						} else {
							gameProxy.pay(context,poolPayInfo);
						}
					}
				}

				@Override
				public void onResult(String identityState) {

				}

				@Override
				public void onFail(String result) {
					// If the spending lookup fails, the payment goes ahead without a limit check.
					gameProxy.pay(context,poolPayInfo);
				}
			}).getUserInfo();
		}
	}

	public static void setLogoutCallback(final PoolLogoutListener logoutListener) {
		// The listener is installed inside the posted task, so when called off the UI thread it is
		// set only once that task runs.
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameProxy.setLogoutListener(logoutListener);
				}
			});
			
		} else {
			PoolSdkLog.logInfo("PoolSdkHelper setLogoutCallback context is null");
		}
	}

	/**
	 * 是否含有注销功能
	 * @return
	 */
	public static boolean hasLogout(){
		// Same null handling as hasExitDialog.
		if (gameProxy != null) {
			return gameProxy.hasLogout();
		}else{
			PoolSdkLog.logError("sdk not init");
			return false;
		}
	}

	public static void logout(final Activity activity){

		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameProxy.logout(activity);
				}
			});

		} else {
			PoolSdkLog.logInfo("PoolSdkHelper logout context is null");
		}
	}

	public static void trackEvent(Context eventContext, String eventName, Map<String, Object> eventParams) {
		// Events are dropped silently when no proxy exists.
		if(gameProxy != null){
			gameProxy.trackEvent(eventContext, eventName, eventParams);
		}
	}
}

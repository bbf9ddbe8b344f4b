/*
 * A test screen whose buttons call the SDK's login, pay, role-report, logout and account features,
 * showing each callback's text in txMsg. onCreate inflates a layout found by name, binds the
 * buttons, then calls init. init registers the init, pay and logout listeners. An init-success
 * callback schedules login, a login success reports role data, and a logout success starts login
 * again. All lifecycle, result and window callbacks are passed on to PoolSdkHelper. The back key
 * opens the channel's exit dialog when one exists, and otherwise a local confirm dialog.
 */
package com.welrozo.foolsdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolExitListener;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolRoleListener;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddictionUserInfoListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AppActivity extends Activity implements View.OnClickListener
{
	/**
	 * The buttons are looked up by resource name in initView. onClick tells them apart by object
	 * identity.
	 */
	private Button btLogin;
	private Button btEnterGame;
	private Button btPay;
	private Button btLogout;
	private Button btSubRoleInfo;
	private Button btOpenChannel;
	private Button btSwitchAcc;
	/**
	 * Assigned to this in onCreate before init runs, so SDK callbacks that reach upTx find it set.
	 */
	private Activity mContext;
	private Button btOpenBbs;
	private Bundle saveBundle;

	// 显示SDK回调
	private TextView txMsg;
	// 显示SDK配置信息
	private TextView txSdkMsg;
    // 实名认证
    private Button pb_bt_verifyname;
    // 获取生日
    private Button pb_bt_getBirthday;
    // 防沉迷认证
    private Button pb_bt_openuserrenzheng;
    // 查看实名认证
    private Button pb_bt_getuserinfo;
    // 更新实名认证
    private Button pb_bt_updateuserinfo;

    /** 支付结果回调 */
	private PoolPayListener mPoolPayListener = new PoolPayListener()
	{
		// Shows the channel's error code and message. No retry is attempted.
		@Override
		public void onPayFailed(String errorCode, String errorMsg)
		{
			System.out.println("支付失败回调：" + errorCode + "; errorMsg：" + errorMsg);
			upTx("支付失败回调：" + errorCode + "; errorMsg：" + errorMsg);
		}

		@Override
		public void onPaySuccess(String data)
		{
			// Null or empty data is only logged as an error. No order is confirmed and nothing is
			// shown on screen.
			if (data != null && data.length() > 0)
			{
				try
				{
					PoolSdkLog.logInfo("paySuccess:" + data);
					// data is parsed as a JSON array of objects, each with an orderId. The ids are
					// joined with commas, for example [{"orderId":"a"},{"orderId":"b"}] becomes
					// "a,b", and that string is confirmed through paymentSuccess.
					JSONArray jsonArray = new JSONArray(data);
					StringBuilder orderId = new StringBuilder();
					int arrayLen = jsonArray.length();
					for (int i = 0; i < arrayLen; i++)
					{
						orderId.append(jsonArray.getJSONObject(i).getString("orderId"));
						// The comma is skipped after the last element, so a single order gives
						// just its id with no trailing separator.
						if (i != arrayLen - 1)
						{
							orderId.append(",");
						}
					}
					PoolSdkHelper.paymentSuccess(AppActivity.this, orderId.toString());
				} catch (JSONException e)
				{
					// If parsing fails, paymentSuccess is skipped, but the raw data is still shown
					// by the upTx call below.
					e.printStackTrace();
				}
				upTx("支付成功回调：" + data);
			} else
			{
				PoolSdkLog.logError("paysuccess data error :" + data);
			}
		}
	};

    /**
     * Starts at 12 and is pre-incremented on each level-up click, so the first report sends 13,
     * then 14, and so on.
     */
    private int roleLevel = 12;//升级角色等级循环数 可以每次角色进度高于上次即可（或者游戏自己根据自身情况去变化）
    /**
     * Replaced by the open id from each successful login.
     */
    private String mOpenID = "1";
    /**
     * Resolves a resource id by name in this app's package. getIdentifier returns 0 when no such
     * resource exists.
     */
    private int getResIdByName(String name, String type) {
        return this.getResources().getIdentifier(name, type, this.getPackageName());
    }


    private void assistantCenter() {//获取小助手接口
        // The assistant center is opened only when the channel reports the function. It is called
        // with an empty parameter map.
        if (PoolSdkHelper.hasFunction("hasAssistantCenter")) {
            PoolSdkHelper.callFunc("openAssistantCenter", new HashMap<>());
        }
    }

    private void channelCenter() {
        PoolSdkHelper.openChannelCenter();
    }

    private void expansionInterface() {
    }

    /**
     * 初始化SDK
     */
    private void init(Bundle savedInstanceState) {
        // The listener receives every init-stage callback. Each one is logged and shown before its
        // code is checked.
        PoolSdkHelper.init(AppActivity.this, new PoolSDKCallBackListener() {

            @Override
            public void poolSdkCallBack(int code, String msg) {
                PoolSdkLog.logInfo("poolSdkCallBack：code：" + code + "，msg：" + msg);
                upTx("poolSdkCallBack：code：" + code + "，msg：" + msg);
                // 11 为sdk初始化成功回调
                if (code == 11) {
                    PoolSdkLog.logInfo("游戏中收到初始化成功回调");
                    /** init完成后延时1秒去调用登录 */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login();
                        }
                    }, 1000);
                }
            }
        }, savedInstanceState);

        // The same listener object is passed to pay() later, so both paths report into one place.
        PoolSdkHelper.setPayListener(mPoolPayListener);
        //设置退出登录回调
        PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                PoolSdkLog.logInfo("游戏中收到logoutSuccess回调");
                // After any logout success, login starts again at once, returning the user to the
                // login flow.
                login();
            }
        });

        // The tracking event is sent with no parameter map.
        PoolSdkHelper.trackEvent(this.getApplicationContext(), "af_loading_completed", null);
    }

    private void initView() {
        // The layout must define every id below. A missing one resolves to 0, findViewById returns
        // null, and the setOnClickListener calls that follow would throw.
        btLogin = (Button) findViewById(getResIdByName("pb_bt_login", "id"));
        btEnterGame = (Button) findViewById(getResIdByName("pb_bt_entergame", "id"));
        btPay = (Button) findViewById(getResIdByName("pb_bt_pay", "id"));
        btLogout = (Button) findViewById(getResIdByName("pb_bt_logout", "id"));
        btSubRoleInfo = (Button) findViewById(getResIdByName("pb_bt_subrole", "id"));
        btOpenChannel = (Button) findViewById(getResIdByName("pb_bt_openchannel", "id"));
        btSwitchAcc = (Button) findViewById(getResIdByName("pb_bt_switchacc", "id"));
        btOpenBbs = (Button) findViewById(getResIdByName("pb_bt_openbbs", "id"));

        pb_bt_verifyname = (Button) findViewById(getResIdByName("pb_bt_verifyname", "id"));
        pb_bt_getBirthday = (Button) findViewById(getResIdByName("pb_bt_getBirthday", "id"));
        pb_bt_openuserrenzheng = (Button) findViewById(getResIdByName("pb_bt_openuserrenzheng", "id"));
        pb_bt_getuserinfo = (Button) findViewById(getResIdByName("pb_bt_getuserinfo", "id"));
        pb_bt_updateuserinfo = (Button) findViewById(getResIdByName("pb_bt_updateuserinfo", "id"));

        txMsg = (TextView) findViewById(getResIdByName("tx_msg", "id"));

        txSdkMsg = (TextView) findViewById(getResIdByName("tx_sdk_msg", "id"));

        // The activity itself is the click handler for each button, and onClick sorts them by
        // reference.
        btLogin.setOnClickListener(this);
        btEnterGame.setOnClickListener(this);
        btPay.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        btSubRoleInfo.setOnClickListener(this);
        btOpenChannel.setOnClickListener(this);
        btSwitchAcc.setOnClickListener(this);
        btOpenBbs.setOnClickListener(this);

        pb_bt_verifyname.setOnClickListener(this);
        pb_bt_getBirthday.setOnClickListener(this);
        pb_bt_openuserrenzheng.setOnClickListener(this);
        pb_bt_getuserinfo.setOnClickListener(this);
        pb_bt_updateuserinfo.setOnClickListener(this);
    }


	/**
	 * 登陆
	 */
	private void login()
	{
		PoolSdkLog.logError("调用login");
		String customInfo = "登录自定义字段";
		// customInfo is passed to the SDK along with the login request. The result comes back only
		// through this listener.
		PoolSdkHelper.login(customInfo, new PoolLoginListener()
		{

			@Override
			public void onLoginFailed(String errorMsg)
			{
				System.out.println("登录失败回调 ：" + errorMsg);
				upTx("登录失败回调 ：" + errorMsg);
			}

			@Override
			public void onLoginSuccess(PoolLoginInfo loginInfo)
			{
				String userType = loginInfo.getUserType();
				String timeStamp = loginInfo.getTimestamp();
				String serverSign = loginInfo.getServerSign();
				String openId = loginInfo.getOpenID();
                // The open id is kept so later code can read the current user.
                mOpenID = openId;
				// The console copy masks serverSign, while the on-screen text below shows it in
				// full.
				System.out.println("登录成功回调：userType = " + userType + "; timestamp = " + timeStamp + "; serverSign = ***; openId = " + openId);
				upTx("登录成功回调：userType = " + userType + "; timestamp = " + timeStamp + "; serverSign = " + serverSign + "; openId = " + openId);

				// Every successful login reports role data with level 1 and call type "1", which
				// means SDK login success.
				submitRoleData(1, "1");
			}
		});
	}

	//退出登录
	private void logout()
	{
		// Logout is requested only when the channel supports it. Otherwise the tap does nothing. A
		// success comes back through the logout listener registered in init.
		if (PoolSdkHelper.hasLogout())
		{
			PoolSdkHelper.logout(AppActivity.this);
		}
	}

	//打开论坛接口 不需要的请忽略
	private void openForum() {
        PoolSdkHelper.openForum();
	}

	/** 查询 */
	private void queryWithProducts() {//判断当前渠道是否存在对应的商品
		// Runs only when the channel reports hasQueryWithProducts. The product ids go through the
		// generic callFunc map.
		if (PoolSdkHelper.hasFunction("hasQueryWithProducts")) {
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("productId1", "");
			params.put("productId2", "");
			PoolSdkHelper.callFunc("queryWithProducts", params);
		}
	}

	/**
     * 支付示例
     */
    private void pay() {
        // Every order field is a fixed literal, including the amount as the string "10". The
        // result goes to mPoolPayListener.
        PoolPayInfo poolPayInfo = new PoolPayInfo();
        //设置支付金额
        poolPayInfo.setAmount("10");//字符串
        //服务器ID
        poolPayInfo.setServerID("1209");
        //服务器名称
        poolPayInfo.setServerName("我是服务器名");
        //角色id
        poolPayInfo.setRoleID("123456");
        //角色名
        poolPayInfo.setRoleName("我是角色名");
        //角色等级
        poolPayInfo.setRoleLevel("10");
        //商品ID
        poolPayInfo.setProductID("1");
        //商品名字
        poolPayInfo.setProductName("金币");
        //商品描述
        poolPayInfo.setProductDesc("购买金币");
        //金币兑换率
        poolPayInfo.setExchange("100");
        //提交自定义参数
        poolPayInfo.setCustom("我是自定义参数");

        //提交支付
		PoolSdkHelper.pay(poolPayInfo, mPoolPayListener);
    }

    /**
	 * 上报角色信息
	 */
	private void submitRoleData(int level,String callType) {
		//角色信息
		PoolRoleInfo poolRoleInfo = new PoolRoleInfo();
		//角色ID
		poolRoleInfo.setRoleID("123456");
		//角色Lv
		poolRoleInfo.setRoleLevel("" + level);
		//角色性别
		poolRoleInfo.setRoleSex("0");
		//角色名
		poolRoleInfo.setRoleName("我是角色名");
		//服务器ID
		poolRoleInfo.setServerID("1209");
		//服务器名
		poolRoleInfo.setServerName("我是服务器名");
		//自定义参数
		poolRoleInfo.setCustom("角色创建时间");
		//用户创角时间 秒
		poolRoleInfo.setRoleCTime(1509331962);
		//公会（部落、商会、家族...）
		poolRoleInfo.setPartyName("公会名称");
		//角色所属战队
		poolRoleInfo.setRoleType("狂战");
		//角色上次信息修改时间，型如：1509331962
		poolRoleInfo.setRoleChangeTime(System.currentTimeMillis() / 1000);
        //vip等级
		poolRoleInfo.setVipLevel("10");
		//元宝
        poolRoleInfo.setDiamond("1000");
        //钱币名字
        poolRoleInfo.setMoneyType("金币");
        /**
         * 角色身份标记：
         * 1 用户SDK登录成功
         * 2 用户角色进入游戏
         * 3 用户升级
         */
		poolRoleInfo.setCallType(callType);
        // The role info above turns level into text with "" + level, and its change time is the
        // current epoch seconds (currentTimeMillis / 1000).
        upTx("提交角色数据：" + poolRoleInfo.verboseInfo());//这行可去掉
		// Only success is handled, and it is printed to the console. No failure callback is
		// supplied.
		PoolSdkHelper.submitRoleData(poolRoleInfo, new PoolRoleListener() {
			@Override
			public void onRoleDataSuccess(String roleInfo) {
				System.out.println("提交角色数据成功：" + roleInfo);
			}
		});
	}

	// 切换账号
	private void switchAccount() {
		// The switch is requested only when the channel reports support for it.
		if (PoolSdkHelper.hasSwitchAccount())
		{
			PoolSdkHelper.switchAccount(AppActivity.this);
		}
	}

	/**
	 * 展示回调信息
	 *
	 * @param msg
	 */
	private void upTx(final String msg)
	{
		// Posting to the UI thread lets this be called from any thread. Each call replaces the
		// previous text instead of appending to it.
		mContext.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				txMsg.setText(msg);
			}
		});
	}

    //点击退出关闭游戏
	private void showGameExitTips() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The dialog icon is resolved by name from this app's drawables.
		int logoId = getResIdByName("ic_dialog_alert", "drawable");

		dialog.setIcon(logoId);

		dialog.setTitle("提示");

		dialog.setMessage("是否退出游戏?");

		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Confirming asks the SDK to exit. The activity finishes only when the SDK calls
				// onExitGame.
				PoolSdkHelper.exitGame(new PoolExitListener() {
					@Override
					public void onExitGame() {
						finish();
					}
				});
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel just closes the dialog and the game keeps running.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys other than back get the default handling.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
            return super.dispatchKeyEvent(event);//用于系统默认操作
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PoolSdkHelper.hasExitDialog()) {//渠道有退出弹窗时使用渠道弹窗，否则使用游戏自己的弹窗
                PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {

                    @Override
                    public void onDialogResult(int code, String msg) {
                        // Code 1 finishes the activity and code -1 is only logged. Other codes are
                        // ignored.
                        if (code == 1) {
                            PoolSdkLog.logInfo("游戏调用自己退出逻辑");
                            finish();
                        } else if (code == -1) {//用户未选择退出游戏
                            PoolSdkLog.logInfo("收到取消退出回调");
                        }
                    }
                });
            } else {
                showGameExitTips();
            }
            // Returning true consumes the back press. The matching ACTION_UP falls through to
            // super below.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == btLogin) {
            login();
        } else if (v == btEnterGame) {
            // Entering the game sends two reports at level 3: call type "2" (entered game) first,
            // then "1".
            submitRoleData(3, "2");
            submitRoleData(3, "1");
        } else if (v == btPay) {
            pay();
        } else if (v == btLogout) {
            logout();
        } else if (v == btSubRoleInfo) {
            // Each click raises the level before reporting it with call type "3", so successive
            // taps send 13, 14, 15.
            submitRoleData(++roleLevel, "3");
        } else if (v == btOpenChannel) {
            channelCenter();
        } else if (v == btSwitchAcc) {
            switchAccount();
        } else if (v == btOpenBbs) {
            openForum();
        } else if (v == pb_bt_verifyname) {
            //实名认证
            PoolSdkHelper.setUserIDInfo("测试用户", "000000000000000000", new PoolSdkAntiAddictionUserInfoListener()  {

                @Override
                public void onResult(String identityState) {
                    PoolSdkLog.logError("游戏获取实名结果：" + identityState);
                }

                @Override
                public void onSuccess(int totalSpend, int monthlySpend, String identityState) {
                }

                @Override
                public void onFail(String status) {
                }
            });
        } else if (v == pb_bt_getBirthday) {
            //查看调用实名认证成功后获取用户生日时间
            String birthday = PoolSdkHelper.verifyRealName(mContext);
            // verifyRealName returns the birthday synchronously, and it is only logged.
            PoolSdkLog.logError("游戏获取到的出生日期：" + birthday);
        }
    }

    /**
     * This and the lifecycle overrides that follow call super first and then pass the same event
     * to PoolSdkHelper.
     */
    @Override
	public void onDestroy()
	{
		super.onDestroy();
		PoolSdkHelper.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		PoolSdkHelper.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		PoolSdkHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		PoolSdkHelper.onNewIntent(intent);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		PoolSdkHelper.onStart();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		PoolSdkHelper.onRestart();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PoolSdkHelper.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PoolSdkHelper.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		PoolSdkHelper.onStop();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params)
	{
		super.onWindowAttributesChanged(params);
		PoolSdkHelper.onWindowAttributesChanged(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		PoolSdkHelper.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		PoolSdkHelper.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		saveBundle = savedInstanceState;
		// The layout is looked up by name at runtime. getIdentifier gives 0 if it is absent.
		int layoutId = this.getResources().getIdentifier("public_sdk_self_test", "layout", getPackageName());//读取layout下的public_sdk_self_test布局
		setContentView(layoutId);
		// Set before initView and init so that upTx has a context as soon as callbacks start.
		mContext = this;
		initView();
		// Turns on SDK log output for this screen.
		PoolSdkLog.setIsShowLog(true);//游戏方打包前需删掉这一行
		// init comes after initView, so txMsg exists when the first SDK callback calls upTx.
		init(savedInstanceState);
        Locale locale;
        // On API 24 and above, the first locale of the current configuration is used. Older
        // versions fall back to the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = Locale.getDefault();
        }
		String language = locale.getLanguage();
		// The config must be read before the getConfigByKey calls below.
		PoolSdkConfig.readPoolSdkConfigData(this);
		// Shows the SDK and game names, the SDK version, the login check address and the device
		// language and country.
		txSdkMsg.setText(
				"sdksimplename:" + PoolSdkConfig.getConfigByKey("sdksimplename") + "     Language:" + language + ",Country:" + locale.getCountry() + "\n"
						+ "sdkversioncode:" + PoolSdkConfig.getConfigByKey("sdkversioncode") + "     gamesimplename:" +
						PoolSdkConfig.getConfigByKey("gamesimplename") + "\n"
						+"logincheckurl:"   + PoolSdkConfig.getConfigByKey("logincheckurl"));//sdk初始化UI
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PoolSdkLog.logInfo("app onRequestPermissionsResult");
        // Permission results are logged and then passed to the SDK after the superclass has
        // handled them.
        PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}

package com.bravitor.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the channel SDK's account service (sign-in and billing can't be had here). Init and
 * login answer on the main thread; the login is a guest account kept on the device, whose token is
 * the MD5 of its uid and the app's openKey. Pay, the real-name page and the extra data are only
 * remembered: the channel's later events (pay result, logout, switch account, real-name info) are
 * played through callBack.
 */
public class YDAccount {
    private static YDAccount instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String openKey = "";

    public YDCallBack callBack;
    /** The arguments of the last pay call, in order. */
    public Object[] lastPay;
    public boolean realNameAsked;
    public String extraData;
    /** The lifecycle, result and permission events that reached the channel. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized YDAccount getInstance() {
        if (instance == null) {
            instance = new YDAccount();
        }
        return instance;
    }

    public String getChannelInfo() {
        return "yd_channel";
    }

    public void init(Activity activity, String appId, String openKey, final YDCallBack callBack) {
        this.activity = activity;
        this.openKey = openKey;
        this.callBack = callBack;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onInitResult("init success");
            }
        });
    }

    public void login(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("yd_account", Context.MODE_PRIVATE);
        String uid = preferences.getString("guest", null);
        if (uid == null) {
            uid = "guest_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            preferences.edit().putString("guest", uid).apply();
        }
        final JSONObject account = new JSONObject();
        try {
            account.put("uid", uid);
            account.put("key", md5(uid));
            account.put("token", md5(uid + openKey));
            account.put("birthday", "");
            account.put("authState", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginResult(account.toString());
            }
        });
    }

    public void logout(Activity activity) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLogout();
            }
        });
    }

    public void pay(Activity activity, String orderNo, String productName, String roleID, String productNo, int amount, String extraInfo, String callbackUrl, String postUrl) {
        lastPay = new Object[]{orderNo, productName, roleID, productNo, amount, extraInfo, callbackUrl, postUrl};
    }

    public void goRealName(Activity activity) {
        realNameAsked = true;
    }

    public void submitExtraData(String data) {
        extraData = data;
    }

    public void exit() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void onStart() {
        events.add("onStart");
    }

    public void onResume(Activity activity) {
        events.add("onResume");
    }

    public void onPause(Activity activity) {
        events.add("onPause");
    }

    public void onStop() {
        events.add("onStop");
    }

    public void onRestart() {
        events.add("onRestart");
    }

    public void onDestroy() {
        events.add("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        events.add("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        events.add("onRequestPermissionsResult " + requestCode);
    }

    public void onNewIntent(Intent intent) {
        events.add("onNewIntent " + intent.getAction());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

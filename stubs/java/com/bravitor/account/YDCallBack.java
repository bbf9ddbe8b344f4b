package com.bravitor.account;

/**
 * Stand-in for the channel SDK's callback (a sign-in and billing service that can't be had here).
 */
public interface YDCallBack {
    void onInitResult(String msg);

    void onLoginResult(String msg);

    void onPayResult(String msg);

    void onLogout();

    void onSwitchAccount();

    void onAuthenticationInfo(String msg);
}

/*
 * Callback that hands back an integer result code and a message.
 */
package com.bravitor.account;

public interface OnResultListener {
    void onResult(int code, String msg);
}

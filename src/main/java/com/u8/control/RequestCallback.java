/*
 * Outcome of sdkInfoRequest, delivered on the main thread: onSuccess with the body, otherwise
 * onFail.
 */
package com.u8.control;

public interface RequestCallback {
    void onSuccess(String response);

    void onFail(String errorCode);
}

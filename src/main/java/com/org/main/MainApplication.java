/*
 * Runs the SDK application's startup first, then gives itself to MyApplication as the shared
 * context.
 */
package com.org.main;

import com.sybevio.app.sdk.application.PoolSDKApplication;
import com.org.bugly.MyApplication;

public class MainApplication extends PoolSDKApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        //渠道bugly接入代码块
        MyApplication.setContext(this);
        //渠道bugly结束
    }
}

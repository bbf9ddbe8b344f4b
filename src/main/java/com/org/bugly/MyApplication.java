/*
 * Keeps the Application as a static context and starts Bugly crash reporting with it; getContext
 * returns null until setContext has run.
 */
package com.org.bugly;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.Bugly;

public class MyApplication {
    private static Application _instance;
    public static Context getContext() {
        return _instance;
    }

    public static void setContext(Application context) {
        _instance = context;
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false);
    }

}

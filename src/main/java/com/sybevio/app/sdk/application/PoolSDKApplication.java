/*
 * Extends YDApplication and implements YDAppListener with empty create, attach-context and
 * configuration-change hooks, adding nothing beyond YDApplication's own behavior.
 */
package com.sybevio.app.sdk.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bravitor.account.YDAppListener;
import com.bravitor.account.YDApplication;

public class PoolSDKApplication extends YDApplication implements YDAppListener
{
    @Override
    public void onProxyCreate() {
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context context) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {
    }
}

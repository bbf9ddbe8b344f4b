/*
 * At application start, turns on OAID use and turns off last-channel reuse on the proxy singleton,
 * then starts the device-identifier SDK, whose listener copies OAID, VAID and AAID into
 * PoolReport.
 */
package com.sybevio.app.sdk.application;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolReport;
import com.sybevio.app.sdk.framework.PoolSdkLog;

public class PoolBaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PoolProxyChannel.getInstance().isUseOaid = true;
            PoolProxyChannel.getInstance().isUseLastChannel = false;
            MdidSdkHelper.InitSdk(this,true,new IIdentifierListener(){

                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    // A null supplier leaves the PoolReport values unchanged.
                    if (idSupplier == null) {
                        return ;
                    }
                    PoolReport.oaid = idSupplier.getOAID();
                    PoolReport.vaid = idSupplier.getVAID();
                    PoolReport.aaid = idSupplier.getAAID();
                }
            });
        } catch (Exception e) {
            // Init failures are only logged, so application start continues.
            PoolSdkLog.logError("MdidSdkHelper InitSdk Exception:" + e.toString());
        }
    }
}

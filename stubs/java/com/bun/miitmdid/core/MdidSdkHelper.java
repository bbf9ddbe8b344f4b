package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA identifier SDK (the device's id service can't be had here): it answers at once
 * with ids derived from the device's ANDROID_ID, the same on every call.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Always reports support before returning 0; the MSA SDK may answer later or report no
        // support.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return derive("oaid");
            }

            @Override
            public String getVAID() {
                return derive("vaid");
            }

            @Override
            public String getAAID() {
                return derive("aaid");
            }

            private String derive(String kind) {
                return UUID.nameUUIDFromBytes((kind + ":" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
            }
        });
        return 0;
    }
}

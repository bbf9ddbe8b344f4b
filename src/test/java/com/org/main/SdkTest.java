/*
 * Robolectric tests of the game's pool SDK layer as the app wires it up. Each test starts the app
 * or a screen through inherited helpers such as game() and open(), then calls PoolSdkHelper or
 * NativeUtils. It lets posted work finish with Screen.settle() and checks what came out: report
 * records, the text of tx_msg, channel and manifest values, a renamed folder or the activity that
 * was started.
 */
package com.org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.system.Os;

import com.org.bugly.MyApplication;
import com.org.lib.NativeUtils;
import com.sybevio.app.sdk.application.PoolBaseApplication;
import com.sybevio.app.sdk.framework.PoolExpansionListener;
import com.sybevio.app.sdk.framework.PoolReport;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.tencent.bugly.Bugly;
import com.welrozo.foolsdk.demo.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SdkTest extends AppTest {

    @Test
    public void mainApplicationStartsBuglyWithItsContext() {
        // With no @Config override the test runs under MainApplication, and that same instance
        // must be the one MyApplication hands out and the one Bugly was given.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        assertTrue(Bugly.applicationContext instanceof MainApplication);
    }

    @Test
    @Config(application = PoolBaseApplication.class)
    public void aGamesPoolBaseApplicationGivesReportsTheDeviceIds() throws Exception {
        // 36 is the length of a UUID's text form, which is how MdidSdkHelper derives the ids; this
        // check comes before game(), so the ids must already be set once the application has
        // started.
        assertEquals(36, PoolReport.oaid.length());
        game();
        // The nanosecond tag makes this test's records the only ones that match, whatever was
        // reported before.
        String tag = "chat-" + System.nanoTime();
        PoolSdkHelper.reportChat("world", "2", "bob", tag, 5, "1", "S1");
        PoolSdkHelper.trackEvent(screen.activity, tag, Collections.<String, Object>singletonMap("value", 6));
        Screen.settle();
        List<JSONObject> chats = reports("content", tag);
        assertEquals(PoolReport.oaid, chats.get(0).getString("oaid"));
        assertEquals(PoolReport.aaid, chats.get(0).getString("aaid"));
        // The event is found by its name joined to the map's JSON with '|', here tag|{"value":6},
        // and must appear exactly once.
        assertEquals(1, reports("event", tag + "|{\"value\":6}").size());
    }

    @Test
    public void channelFunctionsAreCalledByName() {
        open(AppActivity.class);
        assertTrue(PoolSdkHelper.hasFunction("hasQueryChannelInfo"));
        assertFalse(PoolSdkHelper.hasFunction("hasAssistantCenter"));
        // queryChannelInfo returns null, and its answer arrives through the callback text instead,
        // with code 1001 and yd_channel, the value YDAccount.getChannelInfo gives; the full-width
        // colons and comma belong to the expected text.
        assertNull(PoolSdkHelper.callFunction("queryChannelInfo", new HashMap<>()));
        assertEquals("poolSdkCallBack：code：1001，msg：yd_channel", text("tx_msg"));
        PoolSdkHelper.expansionInterface("{}", new PoolExpansionListener() {
        });
        Screen.settle();
        // The same text again shows that the empty expansion call put nothing new on the screen.
        assertEquals("poolSdkCallBack：code：1001，msg：yd_channel", text("tx_msg"));
    }

    /** The device's rename, which Robolectric's Os leaves out. */
    @Implements(Os.class)
    public static class RenamingOs {
        @Implementation
        protected static void rename(String oldPath, String newPath) {
            new File(oldPath).renameTo(new File(newPath));
        }
    }

    @Test
    @Config(shadows = RenamingOs.class)
    public void configChannelParametersAndManifestValues() throws Exception {
        game();
        assertEquals("20001", PoolSdkHelper.getGameChannelId());
        // Config and manifest agree on the channel id 20001 but not on the custom value, "default"
        // against "custom_a", so these getters read different sources.
        assertEquals("default", PoolSdkHelper.getCustomValue());
        assertEquals("1", PoolSdkHelper.getUserType());
        assertEquals("yd_c1", PoolSdkHelper.getChannelParameter1());
        assertEquals("yd_channel", PoolSdkHelper.getChannelParameter2());
        assertEquals("20001", PoolSdkHelper.getGameChannelIdFromManifest(screen.activity));
        assertEquals("custom_a", PoolSdkHelper.getCustomValueFromManifest(screen.activity));
        assertEquals("custom_a", PoolSdkHelper.getAndroidManifestMeta("POOLSDK_CUSTOM_ID"));
        assertEquals("游戏", NativeUtils.getAppName());
        File from = new File(screen.activity.getFilesDir(), "res_new");
        from.mkdirs();
        File to = new File(screen.activity.getFilesDir(), "res");
        NativeUtils.renameDir(from.getPath(), to.getPath());
        assertTrue(to.isDirectory() && !from.exists());
    }

    @Test
    public void shareOpensTheShareSheetWithTheText() throws Exception {
        game();
        PoolSdkHelper.openShareSDK("{\"text\":\"come play\"}", 0);
        Screen.settle();
        // The share sheet is a chooser wrapping an ACTION_SEND intent that carries the JSON's
        // text.
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Drives AppActivity through its buttons and checks what reaches the YDAccount channel, the screen
 * text and the log; each test opens a fresh Screen, and channel fields are reset first where a
 * test must see only its own effect.
 */
package com.org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.welrozo.foolsdk.demo.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class DemoTest extends AppTest {

    private void click(String idName) {
        screen.input("click " + idName);
    }

    private static String rolelevel() throws Exception {
        return new JSONObject(channel().extraData).getString("rolelevel");
    }

    @Test
    public void opensWithTheConfigAndLogsInWithItsRoleReport() {
        // Reset before opening, so the assertion below can pass only if opening itself asked for
        // the real name.
        channel().realNameAsked = false;
        open(AppActivity.class);
        // The expected text is the configuration the activity shows at start, including the locale
        // and the login check address.
        assertEquals("sdksimplename:yd     Language:en,Country:US\nsdkversioncode:20230410     gamesimplename:game\n"
                + "logincheckurl:https://pool.sdk-server.example/login/check", text("tx_sdk_msg"));
        assertTrue(text("tx_msg").startsWith("提交角色数据：roleID=123456, roleLevel=1,"));
        assertTrue(text("tx_msg").endsWith("callType=1"));
        assertTrue(channel().realNameAsked);
    }

    @Test
    public void loginEnterGamePayAndLevelUpButtons() throws Exception {
        open(AppActivity.class);
        // Cleared after opening so the start's own role report cannot satisfy the login check.
        channel().extraData = null;
        click("pb_bt_login");
        assertEquals("enterServer", extraType());
        click("pb_bt_entergame");
        assertEquals("3", rolelevel());
        click("pb_bt_subrole");
        assertEquals("levelUp", extraType());
        assertEquals("13", rolelevel());
        click("pb_bt_pay");
        // The channel's recorded pay: index 0 is the order id, 1 the product name and 4 the
        // amount.
        Object[] pay = channel().lastPay;
        assertEquals("金币", pay[1]);
        assertEquals(1000, pay[4]);
        String paid = "[{\"orderId\":\"" + pay[0] + "\"}]";
        channel().callBack.onPayResult(paid);
        Screen.settle();
        assertEquals("支付成功回调：" + paid, text("tx_msg"));
        String user = PoolProxyChannel.getInstance().sdkUserId;
        // The test server's spend total for this user reads 10 after the channel's pay of 1000.
        assertEquals(10, new JSONObject(post("/user/info", "user=" + user)).getInt("totalSpend"));
    }

    @Test
    public void birthdayAfterRealNameInfoAndLogoutLogsInAgain() throws Exception {
        open(AppActivity.class);
        channel().callBack.onAuthenticationInfo("{\"birthday\":\"19900101\",\"idCipher\":\"c\"}");
        click("pb_bt_getBirthday");
        // Reads the last message logged under the SDK tag.
        assertEquals("游戏获取到的出生日期：19900101", ShadowLog.getLogsForTag(PoolSdkLog.LOG_TAG).get(ShadowLog.getLogsForTag(PoolSdkLog.LOG_TAG).size() - 1).msg);
        channel().extraData = null;
        click("pb_bt_logout");
        assertEquals("enterServer", extraType());
    }

    @Test
    public void forumOpensItsAddressAndSwitchAndChannelCenterDoNothing() {
        open(AppActivity.class);
        String shown = text("tx_msg");
        click("pb_bt_openbbs");
        Intent forum = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals(Uri.parse("https://pool.sdk-server.example/forum"), forum.getData());
        click("pb_bt_switchacc");
        click("pb_bt_openchannel");
        // Neither button starts an activity or changes the message text.
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
        assertEquals(shown, text("tx_msg"));
    }

    @Test
    public void exitGameCallsItsListenerAndWithoutTheChannelTheDemoAsksItself() {
        open(AppActivity.class);
        final boolean[] exited = {false};
        // exitGame's listener fires once the looper settles.
        PoolSdkHelper.exitGame(() -> exited[0] = true);
        Screen.settle();
        assertTrue(exited[0]);
        // After onDestroy, back brings up the demo's own confirmation dialog.
        PoolSdkHelper.onDestroy();
        screen.input("back");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        screen.input("dialog negative");
        // Negative only closes the dialog; the activity keeps running.
        assertFalse(dialog.isShowing());
        assertFalse(screen.activity.isFinishing());
    }
}

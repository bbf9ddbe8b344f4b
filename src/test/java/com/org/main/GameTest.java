/*
 * Drives MainActivity the way the game's script would: JSON messages go in through the bridge, and
 * answers, channel calls, intents, toasts and server reports are checked. submit and recharge
 * build complete messages with fixed values, so each test varies only the field it is about. Most
 * tests start from game(), which has already answered init.
 */
package com.org.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;

import com.cocos.lib.JsbBridgeWrapper;
import com.org.agent.Agent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameTest extends AppTest {
    /**
     * The script line expected when the channel makes the game restart.
     */
    static final String RESTART = "evalString window.NativeRestartGame()";

    static String submit(int submitType, int playerId) {
        // roleCTime is given in seconds; the channel receives milliseconds, 1700000000 becoming
        // 1700000000000.
        return "{\"eventName\":\"submit\",\"submitType\":" + submitType + ",\"playerId\":" + playerId + ",\"nickName\":\"hero\",\"level\":5,"
                + "\"sid\":1,\"sname\":\"S1\",\"roleCTime\":1700000000,\"time\":1700000500,\"vipLevel\":2,\"diamond\":300,\"isNew\":0,"
                + "\"power\":12000,\"isFinishGuide\":true,\"passId\":3,\"passName\":\"p3\",\"result\":0}";
    }

    static String recharge(int amount) {
        // postAmount is scaled for the channel, so recharge(6) reaches it as 600.
        return "{\"eventName\":\"recharge\",\"payInfo\":{\"serverId\":1,\"serverName\":\"S1\",\"playerId\":1001,\"openId\":\"x\",\"playerLevel\":5,"
                + "\"postAmount\":" + amount + ",\"productId\":1,\"productName\":\"gems\",\"productDesc\":\"d\",\"orderId\":\"cp1\",\"cpChannel\":\"yd\",\"timestamp\":1}}";
    }

    @Test
    public void initAnswersTheScriptAndKeepsTheChannelSignAndAFailedInitAnswersMinusOne() throws Exception {
        open(MainActivity.class);
        // Cleared after opening, so the true value asserted next comes from the init answer.
        Agent.sdkInitSuccess = false;
        assertEquals(0, send("{\"eventName\":\"init\"}").getInt("code"));
        assertTrue(Agent.sdkInitSuccess);
        assertEquals("{\"qdsign\":\"yd_channel\"}", Agent.getSDKExtendInfo());
        assertEquals("20001", Agent.getSDKCreativeId());
        // The channel's init failure alone, with no new script message, produces an answer of -1
        // and clears the flag.
        channel().callBack.onInitResult("init fail");
        assertEquals(-1, answer().getInt("code"));
        assertFalse(Agent.sdkInitSuccess);
    }

    @Test
    public void loginAnswersTheCheckedUserAndARefusedCheckOrUnreadableResultMinusOne() throws Exception {
        game();
        JSONObject login = send(LOGIN);
        assertEquals(0, login.getInt("code"));
        assertTrue(login.getString("openId").startsWith("guest_"));
        // The server's sign is 32 characters long; a guest login carries an openId starting
        // "guest_" and userType "1".
        assertEquals(32, login.getString("serverSign").length());
        assertEquals("1", login.getString("userType"));
        assertFalse(login.getString("timestamp").isEmpty());
        // A token the server rejects and an authState that is not a number both answer -1.
        channel().callBack.onLoginResult("{\"uid\":\"guest_1\",\"key\":\"k\",\"birthday\":\"\",\"authState\":0,\"token\":\"forged\"}");
        assertEquals(-1, answer().getInt("code"));
        channel().callBack.onLoginResult("{\"uid\":\"guest_1\",\"key\":\"k\",\"birthday\":\"\",\"authState\":\"yes\",\"token\":\"t\"}");
        assertEquals(-1, answer().getInt("code"));
    }

    @Test
    public void rechargeOrdersThenPaysThroughTheChannelAndAFailedOrderAnswersMinus2000() throws Exception {
        game();
        send(LOGIN);
        // Recharge gives no immediate answer; the order id from the server, starting "PO", is
        // passed to the channel at both index 0 and index 5.
        assertNull(send(recharge(6)));
        Object[] pay = channel().lastPay;
        assertTrue(((String) pay[0]).startsWith("PO"));
        assertEquals(600, pay[4]);
        assertEquals(pay[0], pay[5]);
        channel().callBack.onPayResult("[{\"orderId\":\"" + pay[0] + "\"}]");
        // The answer to the script comes only once the channel reports the pay.
        assertEquals(0, answer().getInt("code"));
        // An amount of 0 fails at ordering and answers -2000.
        assertEquals(-2000, send(recharge(0)).getInt("code"));
    }

    @Test
    public void submitSendsTheRoleToTheChannelAndThePoolReports() throws Exception {
        game();
        // A fresh id per run keeps reports from earlier runs against the same server out of the
        // count; being below 10^9 in size, it always fits an int.
        int playerId = (int) (System.nanoTime() % 1000000000);
        // Pairs of submitType and the channel's role-data type: 8 enterServer, 2 createRole, 4
        // levelUp.
        String[] types = {"8", "enterServer", "2", "createRole", "4", "levelUp"};
        for (int i = 0; i < types.length; i += 2) {
            assertEquals(0, send(submit(Integer.parseInt(types[i]), playerId)).getInt("code"));
            assertEquals(types[i + 1], extraType());
            assertEquals(1700000000000L, new JSONObject(channel().extraData).getLong("rolecreatetime"));
        }
        channel().extraData = null;
        // submitType 1 gets no answer and sends nothing to the channel.
        assertNull(send(submit(1, playerId)));
        assertNull(channel().extraData);
        List<JSONObject> reports = reports("roleID", String.valueOf(playerId));
        // Three channel submits produce only two server reports, enterGame then roleUpgrade.
        assertEquals(2, reports.size());
        assertEquals("enterGame", reports.get(0).getString("event"));
        assertEquals("roleUpgrade", reports.get(1).getString("event"));
    }

    @Test
    public void channelLogoutAndSwitchRestartTheGameAndASwitchSwallowsOneLogin() throws Exception {
        game();
        send(LOGIN);
        channel().callBack.onLogout();
        Screen.settle();
        // Each channel event alone yields exactly one script line, the restart call.
        assertEquals(Collections.singletonList(RESTART), Screen.takeScript());
        channel().callBack.onSwitchAccount();
        Screen.settle();
        assertEquals(Collections.singletonList(RESTART), Screen.takeScript());
        // After a switch the first login gets no answer; the next one does.
        assertNull(send(LOGIN));
        assertEquals(0, send(LOGIN).getInt("code"));
    }

    @Test
    public void backAfterInitExitsThroughTheChannel() throws Exception {
        game();
        // submitType 8 goes first so the channel holds role data; back then sends exitServer and
        // finishes.
        send(submit(8, 7));
        screen.input("back");
        assertEquals("exitServer", extraType());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void backBeforeInitAsksWithTheGamesDialog() {
        // Cleared before opening, so back finds the SDK not ready and the game shows its own
        // dialog.
        Agent.sdkInitSuccess = false;
        open(MainActivity.class);
        screen.input("back");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // Negative keeps the game; pressing back again and choosing positive finishes it.
        screen.input("dialog negative");
        assertFalse(dialog.isShowing());
        assertFalse(screen.activity.isFinishing());
        screen.input("back");
        screen.input("dialog positive");
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void xCopyPutsTheTextOnTheClipboard() throws Exception {
        game();
        send("{\"eventName\":\"xCopy\",\"copyText\":\"invite-42\"}");
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getText().toString());
    }

    @Test
    public void installOpensThePermissionSettingsThenTheInstaller() throws Exception {
        game();
        File apk = new File(screen.activity.getFilesDir(), "update/game.apk");
        apk.getParentFile().mkdirs();
        // A one-byte file is enough, since only its path is checked.
        Files.write(apk.toPath(), new byte[]{1});
        String install = "{\"eventName\":\"install\",\"url\":\"" + apk.getPath() + "\"}";
        send(install);
        Intent settings = shadowOf(screen.activity).getNextStartedActivity();
        // Without install permission, install opens the unknown-sources settings and shows a toast
        // instead.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("请打开未知应用安装权限", ShadowToast.getTextOfLatestToast());
        shadowOf(screen.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        send(install);
        Intent installer = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The file is shared through the fileprovider, so the installer gets a content URI, not a
        // file path.
        assertEquals(Uri.parse("content://com.org.main.fileprovider/files/update/game.apk"), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void initSwitchAndInitADAnswerAndOtherMessagesAreIgnored() throws Exception {
        game();
        JSONObject switches = send("{\"eventName\":\"initSwitch\"}");
        assertEquals("[0, 0, 0, 0, 60]", Arrays.toString(new int[]{switches.getInt("code"), switches.getInt("msgCheck"),
                switches.getInt("vibrateOpen"), switches.getInt("vibrateShow"), switches.getInt("defaultFrame")}));
        assertEquals(0, send("{\"eventName\":\"initAD\",\"adAppId\":\"a\",\"adCodeId\":\"c\"}").getInt("code"));
        assertNull(send("{\"eventName\":\"unknown\"}"));
        // A null message reaches the bridge too and produces no answer.
        JsbBridgeWrapper.getInstance().fromScript("JS2JAVA", null);
        assertNull(answer());
    }

    @Test
    public void checkPermissionAnswersAfterTheGrantThenAtOnce() throws Exception {
        game();
        PermissionInfo storage = new PermissionInfo();
        storage.name = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Registering the permission as dangerous makes it need a runtime grant, so the first
        // check has to ask.
        storage.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(screen.activity.getPackageManager()).addPermissionInfo(storage);
        String check = "{\"eventName\":\"checkPermission\"}";
        assertNull(send(check));
        ShadowActivity.PermissionsRequest request = shadowOf(screen.activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(screen.activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is delivered by hand; the answer to the first check arrives only then.
        screen.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("checkPermission", answer().getString("eventName"));
        // Once granted, a new check answers at once.
        assertEquals("checkPermission", send(check).getString("eventName"));
    }

    @Test
    public void lifecycleResultIntentAndPermissionEventsReachTheChannel() throws Exception {
        game();
        channel().events.clear();
        // restart passes through onStart, so the channel sees onRestart then onStart before
        // onResume.
        screen.controller.pause().stop().restart().resume().newIntent(new Intent("open"));
        ((MainActivity) screen.activity).onActivityResult(7, -1, null);
        screen.activity.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        // -1 is Activity.RESULT_OK; each event string holds the call's name and its key arguments.
        assertEquals("[onPause, onStop, onRestart, onStart, onResume, onNewIntent open, onActivityResult 7 -1, onRequestPermissionsResult 3]",
                channel().events.toString());
    }
}

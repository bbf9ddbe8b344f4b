/*
 * Each test opens the demo activity, injects a birthday through the channel's real-name callback,
 * starts anti-addiction and then tries pays, judging each by whether it reached the channel. Ages
 * are built relative to today, so the age bands do not drift with the date.
 */
package com.org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddiction;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddictionUserInfoListener;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.welrozo.foolsdk.demo.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** PoolSdkHelper.startAntiAddiction, then pay, with the age from the channel's real-name info. */
public class AntiAddictionTest extends AppTest {

    @Before
    public void logIn() {
        open(AppActivity.class);
    }

    @After
    public void stop() {
        // The flag is static and outlives the test's activity, so it is cleared to keep later
        // tests free of the limits.
        PoolSdkAntiAddiction.isUseAntiAddiction = false;
    }

    private static String bornYearsAgo(int years) {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        // One extra day back makes the birthday already passed, e.g. bornYearsAgo(16) is 16 years
        // and a day ago, a full 16.
        birth.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(birth.getTime());
    }

    private void startAs(String birthday) {
        channel().callBack.onAuthenticationInfo("{\"birthday\":\"" + birthday + "\",\"idCipher\":\"c\"}");
        PoolSdkHelper.startAntiAddiction(screen.activity);
    }

    /**
     * Message of the last onPayFailed, cleared at the start of each pays call.
     */
    private String payFailure;

    /** Whether a pay of that amount reached the channel. */
    private boolean pays(int amount) {
        // Cleared first so a pay left from an earlier call cannot count as this one.
        channel().lastPay = null;
        payFailure = null;
        PoolPayInfo info = new PoolPayInfo();
        info.setAmount(String.valueOf(amount));
        info.setProductName("gems");
        PoolSdkHelper.pay(info, new PoolPayListener() {
            @Override
            public void onPaySuccess(String data) {
            }

            @Override
            public void onPayFailed(String errorCode, String errorMsg) {
                payFailure = errorMsg;
            }
        });
        // The pay may wait on a server reply, so the looper and request threads are settled before
        // checking.
        Screen.settle();
        return channel().lastPay != null;
    }

    @Test
    public void anAdultPaysAndAGuestOrAChildUnderEightIsRefused() {
        startAs(bornYearsAgo(30));
        assertEquals("成年", PoolSdkAntiAddiction.UserAntiAddictionType);
        assertTrue(pays(500));
        // The empty birthday replaces the adult one in the same session, so the refusal comes from
        // missing real-name data alone.
        startAs("");
        assertFalse(pays(1));
        assertEquals("根据国家相关规定，请您完成实名认证。", ShadowToast.getTextOfLatestToast());
        assertTrue(text("tx_msg").startsWith("poolSdkCallBack：code：1009"));
        startAs(bornYearsAgo(7));
        assertFalse(pays(1));
        assertEquals("根据国家规定，未成年小于8周岁用户，无法充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minorsHaveSingleCaps() {
        startAs(bornYearsAgo(15));
        assertEquals("未成年8到16岁", PoolSdkAntiAddiction.UserAntiAddictionType);
        // Limits apply to a single pay at the band's edge: 50 passes and 51 fails at 15, 100 and
        // 101 at 16, which falls in the upper band.
        assertTrue(pays(50));
        assertFalse(pays(51));
        startAs(bornYearsAgo(16));
        assertEquals("未成年16到18岁", PoolSdkAntiAddiction.UserAntiAddictionType);
        assertTrue(pays(100));
        assertFalse(pays(101));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("单次充值上限100元"));
    }

    @Test
    public void aMinorsMonthlyCapCountsTheConfirmedOrders() {
        startAs(bornYearsAgo(8));
        // Four confirmed pays of 50 total 200, which the monthly check reads back, so even 1 more
        // is refused.
        for (int i = 0; i < 4; i++) {
            assertTrue(pays(50));
            PoolSdkHelper.paymentSuccess(screen.activity, (String) channel().lastPay[0]);
            Screen.settle();
        }
        assertFalse(pays(1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("每月累计充值上限200元"));
    }

    @Test
    public void aMinorsPayGoesOnWhenTheSpendCantBeRead() {
        startAs(bornYearsAgo(10));
        // With no user id the pay still gets past the spend check and is stopped later, at order
        // creation.
        PoolProxyChannel.getInstance().sdkUserId = "";
        assertFalse(pays(1));
        assertEquals("create order refused:no user", payFailure);
    }

    @Test
    public void theRealNameCheckAnswersTheIdentityStateOfTheIdNumber() {
        final String[] state = {null};
        PoolSdkAntiAddictionUserInfoListener listener = new PoolSdkAntiAddictionUserInfoListener() {
            @Override
            public void onSuccess(int totalSpend, int monthlySpend, String identityState) {
            }

            @Override
            public void onResult(String identityState) {
                state[0] = identityState;
            }

            @Override
            public void onFail(String result) {
                state[0] = "fail " + result;
            }
        };
        // The birth date is read from the ID number: 19900101 gives the adult type, a date ten
        // years back the 8-to-16 band.
        PoolSdkHelper.setUserIDInfo("name", "11010119900101123X", listener);
        Screen.settle();
        assertEquals("成年", state[0]);
        PoolSdkHelper.setUserIDInfo("name", "110101" + bornYearsAgo(10) + "1234", listener);
        Screen.settle();
        assertEquals("未成年8到16岁", state[0]);
        state[0] = null;
        PoolSdkHelper.setUserIDInfo("测试用户", "000000000000000000", listener);
        Screen.settle();
        // An all-zero number leaves the value null, so neither onResult nor onFail was called.
        assertEquals(null, state[0]);
    }
}

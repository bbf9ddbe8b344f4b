/*
 * Holds static anti-addiction state shared across the app. setUserAntiAddictionInfo turns a
 * birthday into one of five age classes in UserAntiAddictionType. The two boolean flags are plain
 * switches for other code to read. The timer hooks do nothing.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

/**
 * The SDK's own anti-addiction rules: the user's age class from the birthday.
 */
public class PoolSdkAntiAddiction {

	public interface ChannelListener {
		void callback(int code, String msg);
	}

	public static boolean isUseAntiAddiction = false;
	public static boolean isUsePoolSDKAntiAddictionPayCheck = true;
	/**
	 * Holds the guest class until setUserAntiAddictionInfo sets something else.
	 */
	public static String UserAntiAddictionType = "游客";
	public static ChannelListener mChannelListener;

	/**
	 * Sets UserAntiAddictionType from a birthday whose first eight digits are yyyyMMdd; no readable
	 * birthday counts as a guest.
	 */
	public static void setUserAntiAddictionInfo(Context context, String birthday) {
		// Separators such as - or / are dropped before the length check. Only ASCII digits are
		// kept, so the parseInt calls below never see a non-digit.
		String digits = birthday == null ? "" : birthday.replaceAll("\\D", "");
		if (digits.length() < 8) {
			UserAntiAddictionType = "游客";
			return;
		}
		Calendar now = Calendar.getInstance();
		int month = Integer.parseInt(digits.substring(4, 6));
		int day = Integer.parseInt(digits.substring(6, 8));
		int age = now.get(Calendar.YEAR) - Integer.parseInt(digits.substring(0, 4));
		// Calendar.MONTH starts at 0, hence the +1. If the birthday hasn't come yet this year, one
		// year is subtracted: born in the 6th month, checked in the 5th month 18 years later, the
		// age is 18 - 1 = 17.
		if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		// The order sets the bands: 18 and over, under 8, 8 to 15, and 16 to 17. An age of 17
		// therefore falls into the last class.
		if (age >= 18) {
			UserAntiAddictionType = "成年";
		} else if (age < 8) {
			UserAntiAddictionType = "未成年小于8岁";
		} else if (age < 16) {
			UserAntiAddictionType = "未成年8到16岁";
		} else {
			UserAntiAddictionType = "未成年16到18岁";
		}
	}

	public static void makeToastToUser(Context context, String msg) {
		// The toast stays up for the long duration.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** No play-time rule reads a minor's time here, so the timer keeps none. */
	public static void onResumeAntiAddictionUserTimer(Context context) {
	}

	public static void onPauseAntiAddictionUserTimer(Context context) {
	}
}

/*
 * Static helpers: one realigns a context's resources with the device locale, the other reads an
 * application meta-data value as text.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

public class PoolUtils {
	public static boolean isLandscape = false;

	/**
	 * Makes the context's resources follow the device's locale.
	 */
	public static void AdaptMultipleLanguages(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		// Resources.getSystem() reflects the device setting, not any override applied to this
		// app's resources.
		configuration.setLocale(Resources.getSystem().getConfiguration().locale);
		// The resources are updated in place, so later string lookups through this context use the
		// new locale.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/**
	 * The application meta-data of that name as a string, or "" when there is none.
	 */
	public static String getManifestMeta(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(name);
			// Values stored as numbers come back as their text, e.g. an integer 5 becomes "5"; a
			// missing key gives "".
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

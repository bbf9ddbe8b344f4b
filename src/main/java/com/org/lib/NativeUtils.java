/*
 * Android helpers that the script bridge calls for clipboard copy and APK install, plus app-name
 * lookup and directory renaming. All of them go through the static activity s_instance, which must
 * be set before any call. Installing first widens file and folder permissions. On Android 7 and
 * later it then requires the unknown-sources permission, opening that settings screen and stopping
 * when the permission is missing. Finally it launches the system installer.
 */
package com.org.lib;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public final class NativeUtils {
    /**
     * Request code sent with the settings screen, so the activity's result handler can recognize
     * that result.
     */
    static int INSTALL_PERMISS_CODE = 10000;
    /**
     * Last APK path given to installApk. It is set before any permission check can stop the
     * install.
     */
    static String INSTALL_URL = "";
    static Activity s_instance;

    public static void LOG() {
        Log.d("Test", "NativeUtils Log print");
    }

    public static String getAppName() {
        PackageManager manager = null;
        ApplicationInfo applicationInfo = null;
        try {
            manager = s_instance.getApplicationContext().getPackageManager();
            applicationInfo = manager.getApplicationInfo(s_instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) manager.getApplicationLabel(applicationInfo);
    }

    public static void installApk(String url) {
        Log.d("jswrapper", "installApk url::" + url + "|" + INSTALL_URL);
        INSTALL_URL = url;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Both the APK and its parent folder get mode 0755 (rwxr-xr-x) so the installer can read
        // them. A path without "/" skips the folder step.
        chmodAllPermission(url);
        int lastSlash = url.lastIndexOf("/");
        if (lastSlash != -1) {
            chmodAllPermission(url.substring(0, lastSlash));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Returns without installing when the permission is missing; the settings screen is
            // opened instead, so installApk has to be called again afterwards.
            if (!checkOpenInstallPermission()) {
                return;
            }
            // For example, "/sdcard/d/app.apk" splits into folder "/sdcard/d/" and name "app.apk".
            String appName = url.substring(url.lastIndexOf("/") + 1);
            String filePath = url.substring(0, url.lastIndexOf("/") + 1);
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared for the app. From Android 7, file URIs passed to other apps are refused,
            // hence the content URI and the read grant.
            Uri contentUri = FileProvider.getUriForFile(s_instance, s_instance.getPackageName() + ".fileprovider", new File(filePath, appName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Before Android 7 a plain file URI is accepted.
            intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
        }
        s_instance.startActivity(intent);
    }

    public static void copyText(final String text) {
        // The clipboard is set on the UI thread, and the text replaces the current clip.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) NativeUtils.s_instance.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
            }
        });
    }

    public static void startInstallPermissionSettingActivity() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("package:" + s_instance.getPackageName()));
        // Android 8 and later have a per-app unknown-sources screen, targeted by the package URI.
        // Older versions only offer the general security settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } else {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        s_instance.startActivityForResult(intent, INSTALL_PERMISS_CODE);
        Toast.makeText(s_instance, "请打开未知应用安装权限", Toast.LENGTH_SHORT).show();
    }

    private static void chmodAllPermission(String path) {
        File dir = new File(path);
        // Missing paths are skipped without error.
        if (!dir.exists()) {
            return;
        }
        // Os.chmod exists from API 21. Older devices use the File setters, giving read and execute
        // to everyone and write to the owner only, which matches 0755.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Os.chmod(path, 0755);
            } catch (ErrnoException e) {
                e.printStackTrace();
            }
        } else {
            dir.setExecutable(true, false);
            dir.setReadable(true, false);
            dir.setWritable(true, true);
        }
    }

    public static void renameDir(String path, String tarPath) {
        Log.d("NativeUtils", "renameDir");
        try {
            // Failures are printed only and are not reported to the caller.
            Os.rename(path, tarPath);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
    }

    public static boolean checkOpenInstallPermission() {
        // Below Android 8 there is no per-app install permission to check, so true is returned
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean ret = isHasInstallPermissionWithO();
            if (ret) {
                Log.v("NativeUtil", "hasInstallPermission");
            } else {
                Log.v("NativeUtil", "no hasInstallPermission");
            }
            if (!ret) {
                startInstallPermissionSettingActivity();
                return false;
            }
            return true;
        }
        return true;
    }

    public static boolean isHasInstallPermissionWithO() {
        // An API 26 call, reached only from the Android 8 and later branch above.
        return s_instance.getPackageManager().canRequestPackageInstalls();
    }
}

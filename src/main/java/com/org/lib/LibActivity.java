/*
 * Checks and requests the app's dangerous runtime permissions, and asks the player to confirm
 * before leaving the game. The activity stores itself in NativeUtils.s_instance when it is
 * created. The static checkPermission works through that stored activity, so a LibActivity must
 * have been created before it is called. The exit dialog runs the caller's Exit and then closes
 * this activity.
 */
package com.org.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LibActivity extends Activity {
    /**
     * Request code passed to requestPermissions, so the permission result can be matched to this
     * request.
     */
    static final int PERMISSION_REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so that the static checkPermission has an activity to query
        // and request through.
        NativeUtils.s_instance = this;
    }

    /**
     * Answers whether the dangerous permissions that the manifest asks for are granted; the missing
     * ones are requested, and their result comes back through onRequestPermissionsResult.
     */
    public static Boolean checkPermission() {
        // Before API 23 (M) permissions are granted at install, so there is never anything to
        // request at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Activity activity = NativeUtils.s_instance;
        PackageManager manager = activity.getPackageManager();
        List<String> missing = new ArrayList<>();
        try {
            String[] requested = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest asks for no permissions, so an empty
            // array stands in and the method returns true.
            for (String permission : requested == null ? new String[0] : requested) {
                // Only dangerous permissions need a runtime grant; normal ones are already granted
                // at install and are skipped.
                if (isDangerous(manager, permission) && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, missing stays empty and the method reports true without
            // requesting anything.
            e.printStackTrace();
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous, so false means "not yet granted", not "denied".
        activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    private static boolean isDangerous(PackageManager manager, String permission) {
        try {
            PermissionInfo info = manager.getPermissionInfo(permission, 0);
            // The mask removes the extra flag bits. For example, dangerous plus the instant flag
            // (0x1 | 0x1000) masks to 0x1, which equals PROTECTION_DANGEROUS.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission name the system doesn't know is treated as not dangerous, so it is
            // never requested.
            return false;
        }
    }

    /**
     * Asks whether to leave the game; confirm runs the exit and closes the activity.
     */
    public void gameExit(final Exit exit) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.game_exit)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's exit runs first and then finish() closes this activity.
                        exit.exit();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and the game goes on.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

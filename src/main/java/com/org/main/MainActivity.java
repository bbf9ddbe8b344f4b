/*
 * Hosts the game screen by extending LibActivity and forwarding each lifecycle, result, permission
 * and window callback to PoolSdkHelper right after the superclass handles it, so the SDK sees the
 * same events in the same order. onCreate builds the Agent and reads the SDK config data. The
 * Agent is also given permission results. The back key is taken over so that pressing it starts an
 * exit flow instead of the default back handling.
 */
package com.org.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolExitListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.org.agent.Agent;
import com.org.lib.LibActivity;

public class MainActivity extends LibActivity {

    /**
     * Set in onCreate. onRequestPermissionsResult uses it, so it relies on onCreate having run
     * first.
     */
    private Agent _agent;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys other than back go straight to the default handling.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Only the press (ACTION_DOWN) starts the exit flow. The matching ACTION_UP falls through
        // to super below.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The SDK's own exit dialog is used only when the SDK reports having one and
            // Agent.sdkInitSuccess is set. Otherwise the exit goes through the inherited gameExit.
            if (PoolSdkHelper.hasExitDialog() && Agent.sdkInitSuccess) {
                PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {

                    @Override
                    public void onDialogResult(int code, String msg) {
                        // Only result code 1 closes the activity. Any other code leaves the game
                        // running.
                        if (code == 1) {
                            // 自定义退出
                            finish();
                        }
                    }

                });
            } else {
                // gameExit is given a lambda that asks the SDK to exit the game. The
                // PoolExitListener body is empty, so nothing in this class finishes the activity
                // when the SDK reports the exit.
                gameExit(() -> PoolSdkHelper.exitGame(new PoolExitListener() {

                    @Override
                    public void onExitGame() {
                    }

                }));
            }
            // The back press is treated as handled here. super is not called, so the default back
            // action does not run for this event.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK sees the result after the superclass has processed it.
        PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // No extra work is done. Back presses that get here use the superclass behavior.
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PoolSdkHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Agent is created before the config is read. It must exist before any permission
        // result arrives.
        _agent = Agent.create(this);
        PoolSdkConfig.readPoolSdkConfigData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PoolSdkHelper.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PoolSdkHelper.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PoolSdkHelper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The Agent is notified after the SDK, with the same request code and arrays.
        _agent.permissionRet(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PoolSdkHelper.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PoolSdkHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // This overload passes only the plain bundle to the SDK. persistentState goes to the
        // superclass alone.
        PoolSdkHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PoolSdkHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PoolSdkHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PoolSdkHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PoolSdkHelper.onStop();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        PoolSdkHelper.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PoolSdkHelper.onWindowFocusChanged(hasFocus);
    }
}

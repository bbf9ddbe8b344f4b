/*
 * Receives script messages on the "JS2JAVA" channel, moves them to the UI thread, parses the JSON
 * and dispatches on its eventName. Dispatch goes either to the abstract SDK handlers or to the
 * built-in helpers, and results return on "JAVA2JS" from the game thread. Replies echo the
 * incoming object with fields added, so fields such as eventId come back unchanged for script to
 * match.
 */
package com.org.lib;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;

import org.json.JSONObject;

public abstract class LibAgent implements JsbBridgeWrapper.OnScriptEventListener {
    protected Activity activity;
    protected JsbBridgeWrapper jsbw;

    public abstract void init(JSONObject data);

    public abstract void initAD(JSONObject data);

    public abstract void login(JSONObject data);

    public abstract void openAD(JSONObject data);

    public abstract void recharge(JSONObject data);

    public abstract void submit(JSONObject data);

    /**
     * Registering here means the agent can receive events as soon as it is built, before any
     * subclass fields set after construction exist.
     */
    public LibAgent(Activity context) {
        this.activity = context;
        this.jsbw = JsbBridgeWrapper.getInstance();
        this.jsbw.addScriptEventListener("JS2JAVA", this);
    }

    protected void xcopy(JSONObject data) throws Exception {
        NativeUtils.copyText(data.getString("copyText"));
    }

    protected void install(JSONObject data) throws Exception {
        String filePath = data.getString("url");
        NativeUtils.installApk(filePath);
    }

    /**
     * Replies whatever the permission check returns; Agent overrides this to wait for the result
     * instead.
     */
    protected void checkPermission(JSONObject data) throws Exception {
        LibActivity.checkPermission();
        sendToJS(data);
    }

    /**
     * Fixed defaults: every flag is 0 and the frame rate is 60, echoed with code 0.
     */
    protected void initSwitch(JSONObject data) throws Exception {
        data.put("code", 0);
        data.put("msgCheck", 0);
        data.put("vibrateOpen", 0);
        data.put("vibrateShow", 0);
        data.put("defaultFrame", 60);
        sendToJS(data);
    }

    @Override
    public void onScriptEvent(final String arg) {
        // Dispatch is posted to the activity's UI thread, so every handler runs there, whichever
        // thread delivered the event.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LibAgent.this.doScriptEvent(arg);
            }
        });
    }

    protected void doScriptEvent(String arg) {
        try {
            if (arg == null) {
                Log.w("jswrapper", "the arg is empty");
                return;
            }
            // Malformed JSON or a missing eventName throws into the catch below, and script gets
            // no reply.
            final JSONObject msg = new JSONObject(arg);
            String eventName = msg.getString("eventName");
            Log.d("jswrapper", "====================================do:" + eventName);
            switch (eventName) {
                case Define.EventName.init:
                    init(msg);
                    break;
                case Define.EventName.login:
                    login(msg);
                    break;
                case Define.EventName.recharge:
                    recharge(msg);
                    break;
                case Define.EventName.submit:
                    submit(msg);
                    break;
                case Define.EventName.xCopy:
                    xcopy(msg);
                    break;
                case Define.EventName.install:
                    install(msg);
                    break;
                case Define.EventName.initSwitch:
                    initSwitch(msg);
                    break;
                case Define.EventName.checkPermission:
                    checkPermission(msg);
                    break;
                case Define.EventName.openAD:
                    openAD(msg);
                    break;
                case Define.EventName.initAD:
                    initAD(msg);
                    break;
                // Unknown event names are dropped without a reply.
                default:
                    break;
            }
        } catch (Exception e) {
            // Handler exceptions are printed only; no error reply is sent.
            e.printStackTrace();
        }
    }

    /**
     * A null message is ignored. The JSON is serialized only when the game thread runs, so fields
     * put after this call but before then still go out.
     */
    protected void sendToJS(final JSONObject json) {
        if (json == null) {
            return;
        }
        Log.d("jswrapper", "sendToJs:" + json.toString());
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                LibAgent.this.jsbw.dispatchEventToScript("JAVA2JS", json.toString());
            }
        });
    }
}

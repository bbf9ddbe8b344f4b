/*
 * Base for the tests: open and game build a Screen, send and answer exchange bridge messages, and
 * post and reports query the test server through the app's own HTTP client; the built Screen is
 * kept in a field that all helpers share.
 */
package com.org.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravitor.account.YDAccount;
import com.org.agent.Agent;
import com.u8.control.ControlModelForYDTool;
import com.u8.control.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Opens screens through the start's Screen, and reads the script's answers and the server's records. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String LOGIN = "{\"eventName\":\"login\"}";
    protected Screen screen;

    protected Screen open(Class<? extends Activity> type) {
        return screen = new Screen(type);
    }

    /** The game, past the script's init. */
    protected Screen game() throws Exception {
        // Agent.sdkInitSuccess is static, so it is cleared before each game to keep a previous
        // test's init from carrying over.
        Agent.sdkInitSuccess = false;
        open(MainActivity.class);
        send("{\"eventName\":\"init\"}");
        return screen;
    }

    /** Sends a message from the script; answers the last JAVA2JS message that came back, or null. */
    protected JSONObject send(String message) throws Exception {
        screen.input(message);
        return answer();
    }

    protected static JSONObject answer() throws Exception {
        Screen.settle();
        // Only the last JAVA2JS line is kept; earlier ones and other script lines are dropped,
        // since takeScript empties the list.
        JSONObject last = null;
        for (String line : Screen.takeScript()) {
            if (line.startsWith("JAVA2JS ")) {
                last = new JSONObject(line.substring(8));
            }
        }
        return last;
    }

    protected static YDAccount channel() {
        return YDAccount.getInstance();
    }

    protected static String extraType() throws Exception {
        return new JSONObject(channel().extraData).getString("type");
    }

    protected String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    protected View view(String idName) {
        return screen.activity.findViewById(screen.activity.getResources().getIdentifier(idName, "id", screen.activity.getPackageName()));
    }

    /** Posts to the server stand-in through the app's own client. */
    protected static String post(String path, String form) {
        // A one-slot array lets the anonymous callback store the reply; settle returns only after
        // the thread has ended and the callback has run, so the slot is filled.
        final String[] answer = new String[1];
        ControlModelForYDTool.getInstance().sdkInfoRequest("https://pool.sdk-server.example" + path, form, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onFail(String errorCode) {
                // A failure comes back as text, e.g. "fail:500" or "fail:" followed by the
                // exception.
                answer[0] = "fail:" + errorCode;
            }
        });
        Screen.settle();
        return answer[0];
    }

    /** The server's reports whose key has that value. */
    protected static List<JSONObject> reports(String key, String value) throws Exception {
        JSONArray all = new JSONObject(post("/reports", "")).getJSONArray("reports");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            // optString gives "" for a missing key, so reports lacking it match only an empty
            // value.
            if (value.equals(all.getJSONObject(i).optString(key))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }
}

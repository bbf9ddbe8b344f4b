/*
 * Wraps one Robolectric activity so a script of text lines can drive it and its visible effects
 * can be read back. The constructor makes sure the server answers, resets the shared bridge and
 * builds the activity; input dispatches one line and then calls settle. settle exists because
 * ControlModelForYDTool answers from a background thread through the main looper, so draining the
 * paused looper alone could miss replies. print combines takeScript and screen and keeps the last
 * lines so that only changes are reported.
 */
package com.org.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cocos.lib.JsbBridgeWrapper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen of the app under Robolectric, driven by input lines: a JSON message from the game's
 * script, "click &lt;view id name&gt;", "back", or "dialog positive|negative". After each line the main
 * looper and the network answers settle. The server stand-in is started when it isn't answering.
 */
public class Screen {
    public final ActivityController<? extends Activity> controller;
    public final Activity activity;
    /**
     * Count of toasts already reported, so screen lists each toast once.
     */
    private int toastsSeen;
    /**
     * Lines from the previous print, used to suppress those still unchanged.
     */
    private List<String> shown = new ArrayList<>();

    public Screen(Class<? extends Activity> type) {
        // The server check runs before the activity is built, so requests made during setup find
        // it answering.
        startServer();
        JsbBridgeWrapper.getInstance().reset();
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        settle();
    }

    public void input(String line) {
        if (line.startsWith("click ")) {
            activity.findViewById(activity.getResources().getIdentifier(line.substring(6).trim(), "id", activity.getPackageName())).performClick();
        } else if (line.equals("back")) {
            // A full press, down then up, is sent as a real key would produce.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("dialog ")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // With no dialog showing, the line is reported and skipped instead of throwing, so the
            // run continues.
            if (dialog == null || !dialog.isShowing()) {
                System.out.println("  (no dialog shown)");
                return;
            }
            // Any text not ending in "positive" presses the negative button.
            dialog.getButton(line.endsWith("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            // Every other line, JSON or not, is handed to the bridge as a script message.
            JsbBridgeWrapper.getInstance().fromScript("JS2JAVA", line);
        }
        settle();
    }

    /** Runs the main looper, clock included, until no request is out and nothing is left to run. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        do {
            // runToEndOfTasks also advances the clock, so delayed posts such as the splash timeout
            // run here too.
            looper.runToEndOfTasks();
            // Waits for worker threads to exit; their results arrive as main-looper posts.
            while (requestsRunning()) {
                sleep();
            }
            // Drains the callbacks the threads posted; the outer loop repeats if one of them
            // started another request.
            looper.runToEndOfTasks();
        } while (requestsRunning());
    }

    /** What went to the script since the last call. */
    public static List<String> takeScript() {
        List<String> sent = JsbBridgeWrapper.getInstance().toScript;
        // Copying and clearing under the list's own lock means no message added between the two
        // steps is lost, and each message is returned once.
        synchronized (sent) {
            List<String> taken = new ArrayList<>(sent);
            sent.clear();
            return taken;
        }
    }

    /** The texts on screen, the dialog shown, new toasts, started activities, and whether it finished. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), lines);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
        // Only the latest toast's text is listed, even if several appeared since the last call.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            lines.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // getNextStartedActivity consumes each recorded intent, so every start is listed once; a
        // chooser's wrapped intent is printed after it.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            lines.add("started: " + started + (started.hasExtra(Intent.EXTRA_INTENT) ? " " + started.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
        }
        if (activity.isFinishing()) {
            lines.add("finished");
        }
        return lines;
    }

    /** Prints what went to the script and the screen's lines that weren't shown at the last print. */
    public void print(String title) {
        System.out.println(title);
        for (String line : takeScript()) {
            System.out.println("  script <- " + line);
        }
        List<String> now = screen();
        for (String line : now) {
            // Compares with the last print, so an unchanged line such as a status text appears
            // only the first time.
            if (!shown.contains(line)) {
                System.out.println("  screen: " + line);
            }
        }
        shown = now;
    }

    private static void texts(View view, List<String> lines) {
        // Buttons, hidden views and empty texts are skipped; newlines become " / " so each text
        // stays on one output line.
        if (view instanceof TextView && !(view instanceof Button) && view.isShown() && ((TextView) view).length() > 0) {
            lines.add(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    private static boolean requestsRunning() {
        // Any live thread with that name counts, whoever started it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("sdkInfoRequest")) {
                return true;
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts stubs/server/PoolServer.java as a child process, stopped with this JVM, unless the server answers. */
    public static synchronized void startServer() {
        if (answering()) {
            return;
        }
        try {
            // The child runs on this JVM's java binary with this JVM's jdk.net.hosts.file value,
            // so both resolve host names from the same hosts file.
            final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"), "stubs/server/PoolServer.java")
                    .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls every 100 ms for at most 300 rounds, about 30 seconds, and stops early if the
            // child exits.
            for (int i = 0; i < 300 && server.isAlive(); i++) {
                if (answering()) {
                    return;
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("the server stand-in did not start: see target/server.log");
    }

    private static boolean answering() {
        try (Socket socket = new Socket()) {
            // A connection within 500 ms counts as answering; refusal, timeout or an unresolvable
            // name count as not.
            socket.connect(new InetSocketAddress("pool.sdk-server.example", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

package com.cocos.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos engine's event bridge between Java and the game's script. What Java sends
 * to the script is kept in toScript ("&lt;event&gt; &lt;arg&gt;"); fromScript plays the script's side and
 * hands an event to the listeners of its name.
 */
public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();

    private final Map<String, List<OnScriptEventListener>> listeners = new ConcurrentHashMap<>();

    /** What reached the script, oldest first. */
    public final List<String> toScript = Collections.synchronizedList(new ArrayList<String>());

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void dispatchEventToScript(String eventName, String arg) {
        // Cocos passes the event on to the script's listeners; this stub delivers nothing, so only
        // toScript shows it was sent.
        toScript.add(eventName + " " + arg);
    }

    /** The script sends an event to Java. */
    public void fromScript(String eventName, String arg) {
        for (OnScriptEventListener listener : listeners.getOrDefault(eventName, Collections.<OnScriptEventListener>emptyList())) {
            listener.onScriptEvent(arg);
        }
    }

    /** A new game: no listeners and nothing sent yet. */
    public void reset() {
        listeners.clear();
        toScript.clear();
    }
}

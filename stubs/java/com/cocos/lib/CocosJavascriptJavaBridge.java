package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's script bridge: what would be evaluated by the game's script is
 * kept, as "evalString &lt;code&gt;", with the messages of JsbBridgeWrapper.
 */
public class CocosJavascriptJavaBridge {
    public static void evalString(String value) {
        JsbBridgeWrapper.getInstance().toScript.add("evalString " + value);
    }
}

package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's helper (the engine can't be had here): there is no separate game
 * thread, so the work runs at once on the caller's thread.
 */
public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        // Cocos queues it for the game thread.
        runnable.run();
    }
}

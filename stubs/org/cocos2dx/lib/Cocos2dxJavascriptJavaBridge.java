/*
 * Callable from any thread here, unlike the engine's bridge.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's JavaScript bridge; the engine is not rebuilt here:
 * it writes each script it is given to logcat instead of running it.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}

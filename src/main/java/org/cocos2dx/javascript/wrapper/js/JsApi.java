/*
 * Delivers events to the game's script by building a cc.game.emit call string and evaluating it
 * through the engine bridge.
 */
package org.cocos2dx.javascript.wrapper.js;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class JsApi {
    /** Emits the event with its data on the game's JS side. */
    public static void callBackEvent(String event, JSONObject data) {
        // quote turns the name into a JS string literal. data goes in as its JSON text, and a null
        // data becomes null.
        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(" + JSONObject.quote(event) + ", " + data + ");");
    }
}

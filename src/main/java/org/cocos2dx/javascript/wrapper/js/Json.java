/*
 * A fluent builder around an org.json JSONObject that turns its checked JSONException into
 * IllegalArgumentException.
 */
package org.cocos2dx.javascript.wrapper.js;

import org.json.JSONException;
import org.json.JSONObject;

public class Json {
    public static class ObjectBuilder {
        private final JSONObject object = new JSONObject();

        public ObjectBuilder put(String key, Object value) {
            try {
                // put throws for a NaN or infinite number, and a null value removes the key.
                object.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public JSONObject build() {
            // This returns the live object, so later put calls still change a result that was
            // already built.
            return object;
        }
    }
}

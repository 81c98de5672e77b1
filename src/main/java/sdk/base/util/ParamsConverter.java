package sdk.base.util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns event parameters from a JSON string or a Bundle into a new, mutable map for the analytics
 * calls.
 */
public class ParamsConverter {
    /** The fields of a JSON object; a blank or malformed string gives an empty map. */
    public static Map<String, Object> fromString(String json) {
        Map<String, Object> params = new HashMap<>();
        try {
            // Parsing finishes before any key is copied, so malformed text never gives a partial
            // map.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt keeps nested objects and arrays as JSONObject and JSONArray, and JSON null
                // as JSONObject.NULL. For example, {"level":3} gives level mapped to the Integer
                // 3.
                params.put(key, object.opt(key));
            }
        } catch (JSONException e) {
            // no params
        }
        return params;
    }

    public static Map<String, Object> fromBundle(Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        // A null bundle throws NullPointerException here.
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        return params;
    }
}

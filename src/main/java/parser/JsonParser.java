/*
 * A shared Gson wrapper for the app's JSON models: fromJson turns parse errors into null, and
 * toJson serializes any object.
 */
package parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParser {
    private static final Gson GSON = new Gson();

    /** The object that the JSON holds, or null when it doesn't parse. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // JsonSyntaxException extends JsonParseException, so malformed text ends up in the
            // catch.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

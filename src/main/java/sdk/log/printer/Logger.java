/*
 * Debug-logs a printf-style message. A format that does not match its arguments throws
 * IllegalFormatException.
 */
package sdk.log.printer;

import android.util.Log;

public class Logger {
    public static void log(String format, Object... args) {
        Log.d("Logger", String.format(format, args));
    }
}

package app.util.log;

import android.util.Log;

/**
 * Writes app events to logcat under the tag "EventLogger".
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    /**
     * Logs an event and its value as "event: value".
     */
    public static void log(String event, String value) {
        Log.d(TAG, event + ": " + value);
    }
}

package app.core.util;

import android.util.Log;

import java.util.Map;

/**
 * A plain stand-in for the analytics service: events are written to the log.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label);
    }

    public static void logPageEvent(String eventId, String label) {
        Log.i(TAG, "page " + eventId + " " + label);
    }

    public static void onEventObject(String eventId, String label, Map<String, Object> params) {
        Log.i(TAG, "event " + eventId + " " + label + " " + params);
    }
}

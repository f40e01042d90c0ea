/* Stand-in for the analytics SDK: it keeps the session, user id, events and screens it is given. */
package app.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Analytics {
    public static String appKey;
    public static boolean sessionStarted;
    public static String userId;
    /** Each entry is the event or screen name followed by its data. */
    public static final List<String> events = new ArrayList<String>();

    public static void initialize(Context context, String key) {
        appKey = key;
    }

    public static void startSession(Context context, String key) {
        appKey = key;
        sessionStarted = true;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static synchronized void logEvent(String name, EventData data) {
        events.add(name + " " + data);
    }

    public static synchronized void logScreen(String name, EventData data) {
        events.add(name + " " + data);
    }
}

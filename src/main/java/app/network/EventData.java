/*
 * Turns a flat list of alternating keys and values into an ordered map of strings.
 */
package app.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event's data, given as key, value, key, value...
 */
public final class EventData {
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public EventData(Object... keysAndValues) {
        // An odd last key has no value and is dropped; a repeated key keeps its first place and
        // takes the last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            values.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

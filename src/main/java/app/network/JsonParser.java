package app.network;

import com.google.gson.Gson;

/**
 * Reads a response's JSON into its class.
 */
public final class JsonParser {
    public <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}

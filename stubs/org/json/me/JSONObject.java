/* Stand-in for the Java ME JSON library's object: hands on to Android's org.json. */
package org.json.me;

public class JSONObject {
    final org.json.JSONObject json;

    public JSONObject(String source) throws JSONException {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /** Nested objects and arrays come back as this library's types; a missing key throws. */
    public Object get(String key) throws JSONException {
        try {
            return wrap(json.get(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

/* Stand-in for the Java ME JSON library's exception; the library is not served, so the JSON
 * classes here hand on to the org.json that Android holds. */
package org.json.me;

public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}

/*
 * Converts stored ids to and from Base64 text.
 */
package app;

import android.util.Base64;

import java.io.IOException;

/**
 * The encoding of stored ids: Base64 of their bytes.
 */
public final class StringCodec {
    public static String encode(String value) {
        // NO_WRAP keeps the text on one line; the bytes use the default charset.
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    public static byte[] decode(String value) throws IOException {
        try {
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Bad Base64 comes out as IOException, the one checked failure callers handle.
            throw new IOException(e);
        }
    }
}

/*
 * Turns Base64 server bytes back into raw bytes with Android's default decoding flags.
 */
package app.network;

import android.util.Base64;

/**
 * The server's answers come Base64-encoded.
 */
public final class ResponseDecoder {
    public static ResponseDecoder instance = null;

    public byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

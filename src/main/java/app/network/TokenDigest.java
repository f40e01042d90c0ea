/*
 * Hashes a token with MD5 and writes each of the 16 digest bytes as two lowercase hex digits,
 * giving 32 characters.
 */
package app.network;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a token, as lowercase hex.
 */
public final class TokenDigest {
    private final String token;

    public TokenDigest(String token) {
        this.token = token;
    }

    public String digest() throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        // Bytes come from the platform default charset; %02x turns byte -1 into "ff".
        for (byte b : MessageDigest.getInstance("MD5").digest(token.getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

package com.taldeto.code.net.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request and response parameters: the non-null parameters sorted by name, written as
 * name + value, followed by the secret key, hashed with MD5 and given as lower-case hex. Both ends
 * (the app checking a config or user payload, the server making it) call this same method.
 */
public final class ShowApiUtils {

    private ShowApiUtils() {
    }

    public static String signRequest(Map<String, ?> params, String key) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            // TreeMap orders names by natural String order, so both ends build the same text.
            // Example: {b=2, a=1} with key "k" gives "a1b2k".
            for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    text.append(e.getKey()).append(e.getValue());
                }
            }
        }
        text.append(key == null ? "" : key);
        try {
            // UTF-8 is fixed so non-ASCII values hash the same on every platform.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first, keeping leading zeros (0x0A
                // gives "0a"). The result is always 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}

package app.pay.codec;

import android.util.Base64;

/** Base64 text for stored bytes (no line breaks). */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // DEFAULT decoding also accepts text with line breaks; null gives null.
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}

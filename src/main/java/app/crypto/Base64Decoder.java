package app.crypto;

import android.util.Base64;

/** Decodes Base64 text (standard alphabet, line breaks allowed). */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(String text) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}

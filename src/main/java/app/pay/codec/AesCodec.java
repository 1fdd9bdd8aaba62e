package app.pay.codec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with a key made from the given key text (its SHA-256) and a fixed IV from the same
 * digest, so the same key text decrypts what it encrypted. The third argument only names the value
 * for error messages.
 */
public final class AesCodec {
    private AesCodec() {
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // The same key text always gives the same digest, so key and IV can be rebuilt for
        // decrypting; a null key throws.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // The first 16 digest bytes make an AES-128 key, the last 16 the IV.
        SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, spec, iv);
        return cipher;
    }

    public static byte[] encrypt(String key, byte[] data, String label) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(String key, byte[] data, String label) throws GeneralSecurityException {
        // A different key text or changed data usually fails the padding check and throws.
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }
}

/*
 * Decrypts AES in CBC mode with PKCS5 padding. The hex IV string becomes an IvParameterSpec, and
 * the Latin-1 bytes of the key string become the raw AES key. The Latin-1 characters of the
 * ciphertext string are taken as its bytes, and the decrypted bytes are read back as UTF-8.
 */
package ru.quasatec.api.common.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static IvParameterSpec createIV(final String iv) {
        return new IvParameterSpec(Utils.hex2bytes(iv));
    }

    public static String decrypt(final String valueEnc, final String ivStr, final String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and IV are rebuilt on every call, so nothing is shared between calls.
        c.init(Cipher.DECRYPT_MODE, secretKeyFromPassword(key), createIV(ivStr));
        return new String(c.doFinal(valueEnc.getBytes(StringUtils.LATIN_CHARSET)), StringUtils.UTF8_CHARSET);
    }

    public static SecretKey secretKeyFromPassword(final String key) {
        // Each character gives one key byte, so the key string must be 16, 24 or 32 characters
        // long for Cipher.init to accept it as an AES key.
        return new SecretKeySpec(key.getBytes(StringUtils.LATIN_CHARSET), "AES");
    }
}

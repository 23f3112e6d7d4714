/*
 * Encrypts and decrypts with AES under one fixed key that both directions share, so only text
 * encrypted by this class decrypts again. Each call builds its own Cipher, so one CryptoUtils can
 * serve several threads at once.
 */
package com.renberix.topnews.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the text that JsonUtils.objectToJson stores locally. The output is Base64, whose '+',
 * '=' and '/' JsonUtils escapes afterwards.
 */
public class CryptoUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * The app's own 128-bit key.
     */
    private static final byte[] KEY = "rbx#TopNews@2018".getBytes(UTF_8);

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Padding rounds the UTF-8 bytes up to whole 16-byte blocks: 5 bytes become 16, which
            // Base64 turns into 24 characters. NO_WRAP keeps the result on one line. A null plain
            // also ends up in the catch.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the text is not something encrypt produced, so the caller parses nothing.
     */
    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Bad Base64, bad padding and a null input all throw inside the try and come back as
            // null.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Builds the two protections the app puts on server requests: a signature and an encrypted body.
 * getHttpSign joins its values, the current Unix time from getTime and APP_SECRET, then hashes the
 * text with md5. aesEcb encrypts a JSON string with AES_KEY and returns it as Base64 text. Both
 * methods turn any checked crypto failure into IllegalStateException.
 */
package com.tellerel.bingyue.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and encrypts the requests to the server.
 */
public class RequestUtils {
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    /** The AES key that the server shares with the app: 16 bytes. */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    public static String getTime() {
        // Whole seconds since the epoch: integer division drops the milliseconds, so 12345 ms
        // gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Two lower-case hex digits per byte turn the 16-byte digest into a 32-character
                // string; %02x keeps the leading zero of a byte such as 0x0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The md5 of the values, the time and the app secret. */
    public static String getHttpSign(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            text.append(value);
        }
        // The time is read again here rather than passed in, so a time field sent next to this
        // sign matches it only when both reads fall in the same second.
        return md5(text + getTime() + APP_SECRET);
    }

    /** AES/ECB of the JSON, in Base64: the one form field of an account request. */
    public static String aesEcb(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only a key whose UTF-8 bytes are 16, 24 or 32 long; any other length
            // makes init throw, which ends as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 on one line, without the line breaks the default flags
            // insert.
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

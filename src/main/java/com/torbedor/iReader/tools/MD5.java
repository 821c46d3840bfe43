/*
 * Hashes the UTF-8 bytes of a string and writes each of the 16 digest bytes as two hex digits,
 * high nibble first. A null string gives null.
 */
package com.torbedor.iReader.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits, used for cache file names and keys.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask drops sign bits. Byte 0xAB (-85) >> 4 is -6, masked to 10, giving 'a'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return getMD5(text);
    }
}

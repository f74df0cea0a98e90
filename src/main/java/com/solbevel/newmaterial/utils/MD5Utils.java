/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.solbevel.newmaterial.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** 32 位小写十六进制 MD5(UTF-8) */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, and %02x pads it to two digits.
                // Example: 0x0a becomes "0a", so the 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to provide MD5, so this rethrows as unchecked.
            throw new IllegalStateException(e);
        }
    }
}

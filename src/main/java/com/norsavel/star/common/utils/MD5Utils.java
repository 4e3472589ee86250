/*
 * Hashes the UTF-8 bytes of text with MD5 and returns the 16-byte digest as 32 hex characters.
 */
package com.norsavel.star.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *         MD5 加密（32 位小写十六进制），密码提交前使用
 */
public class MD5Utils {

    public static String encrypt(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps each value in 0..255, so every byte gives exactly two
                // digits; for example 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on the Java platform, so this path is treated as
            // unreachable and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Turns a text into a lower-case hex SHA-256 digest of its UTF-8 bytes, 64 characters long; sign
 * is static, and the shared instance is what AdConfig hands to PostRequestTask.
 */
package com.zenvenor.huaweisdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the app server's requests: the SHA-256 digest of the text, in lower-case hex.
 */
public class SignatureHelper {
    private static final SignatureHelper INSTANCE = new SignatureHelper();

    public static SignatureHelper getInstance() {
        return INSTANCE;
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero, so byte 0x0a gives "0a" and each of the 32 digest
                // bytes gives exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

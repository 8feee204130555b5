/*
 * Builds and checks key-based MD5 signatures; verify simply recomputes sign and compares.
 */
package net.dorlevik.etrip.http.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Signs a text with a shared key: the lower-case hex MD5 of text + key, encoded in the charset.
 */
public class MD5 {

    public static String sign(String text, String key, String charset) {
        // The key is appended with no separator: text "a=1" with key "k" hashes the bytes of
        // "a=1k".
        return DigestUtils.md5Hex(getContentBytes(text + key, charset));
    }

    public static boolean verify(String text, String sign, String key, String charset) {
        // Exact, case-sensitive compare, so an upper-case hex signature never matches, and a null
        // sign gives false.
        return sign(text, key, charset).equals(sign);
    }

    private static byte[] getContentBytes(String content, String charset) {
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unsupported charset: " + charset, e);
        }
    }
}

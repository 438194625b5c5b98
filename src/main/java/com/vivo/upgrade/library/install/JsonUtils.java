/*
 * Reads single fields of an org.json object with fixed fallbacks, so parsing code never has to
 * handle missing keys, and computes a file's MD5 by streaming it through MessageDigest.
 */
package com.vivo.upgrade.library.install;

import com.vivo.upgrade.library.common.log.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Reads fields of the server's JSON, missing ones as 0 or "", and hashes files.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static int getInt(String key, JSONObject json) {
        return json.optInt(key, 0);
    }

    public static String getString(String key, JSONObject json) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give ""
        // instead of the text "null" that optString returns for a JSON null.
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    /**
     * The file's MD5 in lower-case hex, or null when it cannot be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255 first, so -1 prints as ff and not as
                // a sign-extended value; every byte gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.w("JsonUtils", "md5 of " + file + " failed: " + e);
            return null;
        }
    }
}

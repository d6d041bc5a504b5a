package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded package against the MD5 the server gave.
 */
public final class Md5Helper {

    private Md5Helper() {
    }

    /**
     * Whether the file's MD5 (hex, any case) equals md5; false when the file can't be read.
     */
    public static boolean verifyApkRightful(Context context, File file, String md5) {
        if (file == null || !file.isFile() || md5 == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}

// Stand-in for com.baidu.swan.pms.utils.MD5Utils of Baidu's swan package manager (PMS) (no registry
// serves it): called members only; a file's MD5 in hex, or null when it cannot be read.
package com.baidu.swan.pms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class MD5Utils {
    private MD5Utils() {
    }

    public static String toMd5(File file, boolean upperCase) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(upperCase ? "%02X" : "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

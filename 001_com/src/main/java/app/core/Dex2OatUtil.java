/*
 * Copies an existing optimized dex file into an odex directory when the VM version string starts
 * with "2" and the target there is missing or empty. dexOatIfMissing checks the VM and the target
 * file, then calls copyOnOldSdk. That method copies through copyFile and FileCopyUtil only up to
 * API level N_MR1. On newer levels it copies nothing and returns the constant ENABLED_FLAG, which
 * is false.
 */
package app.core;

import android.os.Build;

import java.io.File;
import java.io.IOException;

public class Dex2OatUtil {
    public static final String TAG = "Dex2Oat";
    public static final boolean ENABLED_FLAG = false;


    public static boolean copyFile(String sourceFilePath, String targetFileDirPath, String targetFileName) {
        // The target is the directory and name joined with the platform separator, so a directory
        // path ending in a separator gives a doubled one.
        String targetFilePath = targetFileDirPath + File.separator + targetFileName;

        System.currentTimeMillis();
        try {
            FileCopyUtil.copy(sourceFilePath, targetFilePath);
            return true;
        } catch (IOException e) {
            // A copy failure is reported only through the false result; the IOException is
            // dropped.
            return false;
        }
    }

    public static void dexOatIfMissing(String optPath, String odexDirPath, String odexFileName) {
        if (isVmVersionTwo()) {
            File dexOatFile = new File(odexDirPath, odexFileName);
            // A target that exists with at least one byte is left as it is; a zero-length file
            // counts as missing and is copied again.
            if (dexOatFile.exists() && dexOatFile.length() > 0) {

            } else {
                System.currentTimeMillis();
                copyOnOldSdk(optPath, odexDirPath, odexFileName);
            }
        }
    }


    public static boolean shouldRunDexOat() {
        if (!isVmVersionTwo()  ) {
            return false;
        }

        System.currentTimeMillis();

        return true;
    }

    public static boolean copyOnOldSdk(String optPath, String odexDirPath, String odexFileName) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return copyFile(optPath, odexDirPath, odexFileName);
        }

        return isDexOatDisabled();
    }

    public static boolean isDexOatDisabled() {

        return ENABLED_FLAG;
    }

    public static boolean isVmVersionTwo() {
        // An absent property defaults to the empty string, which never starts with "2", so such
        // VMs are treated as not matching.
        String vmVersion = System.getProperty("java.vm.version", "");
        return vmVersion.startsWith("2");
    }

}

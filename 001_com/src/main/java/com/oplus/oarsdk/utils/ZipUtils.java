package com.oplus.oarsdk.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip into a folder.
 */
public class ZipUtils {
    private static final String TAG = "OarZipUtils";

    private ZipUtils() {
    }

    public static void unzip(String zipPath, String outDir) {
        try (ZipFile zipFile = new ZipFile(new File(zipPath))) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    Utils.writeEntry(zipFile, entry, out);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "unzip " + zipPath + " failed", e);
        }
    }
}

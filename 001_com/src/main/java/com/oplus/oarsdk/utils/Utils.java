package com.oplus.oarsdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the AR plugin: where the plugin lives, copying it and taking files out of it.
 */
public class Utils {
    private static final String TAG = "OarUtils";

    private Utils() {
    }

    /**
     * The plugin folder in the app's files dir, ending with a separator.
     */
    public static String getPluginPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "oarplugin" + File.separator;
    }

    /**
     * Copies a file, or a folder with all it holds, to the target path.
     */
    public static void copyDirectory(Path source, Path target) {
        try (Stream<Path> paths = Files.walk(source)) {
            paths.forEach(path -> {
                Path dest = target.resolve(source.relativize(path).toString());
                try {
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(dest);
                    } else {
                        Path parent = dest.getParent();
                        if (parent != null) {
                            Files.createDirectories(parent);
                        }
                        Files.copy(path, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "copy " + path + " failed", e);
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "copyDirectory " + source + " failed", e);
        }
    }

    /**
     * Takes the entries of the zip whose names end with the suffix out into outDir, each under its
     * own path in the zip (an APK's lib/&lt;abi&gt;/x.so lands in outDir/lib/&lt;abi&gt;/x.so).
     */
    public static void unzipPack(String zipPath, String outDir, String suffix) {
        File zip = new File(zipPath);
        if (!zip.exists()) {
            Log.d(TAG, "unzipPack: no file " + zipPath);
            return;
        }
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || !entry.getName().endsWith(suffix)) {
                    continue;
                }
                writeEntry(zipFile, entry, new File(outDir, entry.getName()));
            }
        } catch (IOException e) {
            Log.e(TAG, "unzipPack " + zipPath + " failed", e);
        }
    }

    static void writeEntry(ZipFile zipFile, ZipEntry entry, File out) throws IOException {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
        }
    }
}

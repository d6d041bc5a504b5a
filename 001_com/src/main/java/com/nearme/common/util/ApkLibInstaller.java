package com.nearme.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies a native library out of the app's apk (lib/&lt;abi&gt;/&lt;file&gt;) to a given file, for SoLoader.
 */
class ApkLibInstaller {

    /**
     * Takes the first of the abis (in the given order) that the apk holds the file for.
     */
    static void installLibrary(Context ctx, String[] abis, String fileName, File dest, SoLoader.ITracer tracer) throws IOException {
        String apkPath = ctx.getApplicationInfo().sourceDir;
        ZipFile apk = new ZipFile(apkPath);
        try {
            for (String abi : abis) {
                ZipEntry entry = apk.getEntry("lib/" + abi + "/" + fileName);
                if (entry == null) {
                    continue;
                }
                File tmp = new File(dest.getPath() + ".tmp");
                InputStream in = apk.getInputStream(entry);
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (!tmp.renameTo(dest)) {
                    tmp.delete();
                    throw new IOException("cannot move " + tmp + " to " + dest);
                }
                if (tracer != null) {
                    tracer.trace(SoLoader.ITracer.INFO, "installed " + fileName + " of " + abi + " to " + dest);
                }
                return;
            }
        } finally {
            apk.close();
        }
        throw new IOException(fileName + " is not in " + apkPath + " for any of the abis");
    }
}

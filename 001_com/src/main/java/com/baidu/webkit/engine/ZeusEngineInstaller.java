/*
 * Installs a Zeus engine from a zip package into files/zeus/engines/<version>/ and records which
 * SDK version installed it. install reads the "version" entry to get the engine version, recreates
 * the version folder, and extracts every entry through unzipEngine. Each extracted path is checked
 * to stay inside that folder, and the engine names in mirrorEngines are also written a second time
 * as "-mirror" copies. On success the package is deleted, the SharedPreferences file
 * "zeus_installed_engines" maps the raw version to the current SDK version, and the listener is
 * notified. Each failure goes through reportInstallFailure with a negative code and makes install
 * return null.
 */
package com.baidu.webkit.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.webkit.internal.utils.EventRecorder;
import com.baidu.webkit.internal.utils.TaskRunnable;
import com.baidu.webkit.sdk.BuildVersion;
import com.baidu.webkit.sdk.LoadErrorCode;
import com.baidu.webkit.sdk.Log;
import com.baidu.webkit.sdk.performance.ZeusPerformanceTiming;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZeusEngineInstaller {

    private String enginesDir = null;
    private Set<String> mirrorEngines = null;
    private IZeusEngineInstallListener listener = null;
    private SharedPreferences preferences = null;

    /**
     * Notifies the listener, then records the failure for statistics as 2000 minus the code, so -3
     * becomes 2003 and -12 becomes 2012.
     */
    private void reportInstallFailure(Version version, int loadErrCode, String msg) {
        if (listener != null) {
            listener.onInstallFailed(version, loadErrCode, msg);
        }

        Log.e("ZeusEngineInstaller",
                "[sdk-zeus] install engine[" + version + "] failed(" + loadErrCode + "): " + msg);

        LoadErrorCode.getInstance().addDownloadInfo(2000 - loadErrCode);
        ZeusPerformanceTiming.setDownloadFailDetail(msg);
        ZeusPerformanceTiming.setZeusDownloadInfo(LoadErrorCode.getInstance().getDownloadInfo());
        ZeusPerformanceTiming.recordDownloadInitStatistics();
    }

    /**
     * Defaults the mirrored engines to the single entry "libzeusv8.so".
     */
    public ZeusEngineInstaller(@NonNull Context context) {
        this(context, new String[]{"libzeusv8.so"});
    }

    /**
     * enginesDir ends with a separator, so install can append a version folder to it directly; a
     * null mirrorEngines leaves mirroring off.
     */
    public ZeusEngineInstaller(@NonNull Context context, String[] mirrorEngines) {
        enginesDir = context.getFilesDir().getAbsolutePath() + File.separator
                + "zeus" + File.separator + "engines" + File.separator;

        if (mirrorEngines != null) {
            this.mirrorEngines = new HashSet<String>(Arrays.asList(mirrorEngines));
        }

        preferences = context.getSharedPreferences("zeus_installed_engines", Context.MODE_PRIVATE);
    }

    /**
     * Overwrites the target file; the loop stops when read returns 0 or -1.
     */
    private static void copyStream(InputStream input, String withPath) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(withPath))) {
            byte[] buffer = new byte[1024000];

            int readBytes;
            while ((readBytes = input.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, readBytes);
            }
        }
    }

    /**
     * Canonicalizes both paths so entry names using ".." or symlinks that leave baseDir throw
     * instead of being written. The returned path is baseDir + name as given, so baseDir must end
     * with a separator.
     */
    private static String resolveEntryPath(String baseDir, String name) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(baseDir, name).getCanonicalPath();
        if (!target.startsWith(base + File.separator)) {
            throw new IOException("zip entry is outside of target dir: " + name);
        }
        return baseDir + name;
    }

    /**
     * Any exception, including an IOException from the path check, is rethrown wrapped in an
     * IOException, so install handles all of them as one unzip failure.
     */
    private void unzipEngine(String engineZip, String toPath) throws IOException {
        try (ZipFile zipFile = new ZipFile(engineZip)) {
            for (Enumeration<? extends ZipEntry> enumEntries = zipFile.entries();
                    enumEntries.hasMoreElements(); ) {
                ZipEntry entry = enumEntries.nextElement();
                String child = resolveEntryPath(toPath, entry.getName());
                InputStream is = zipFile.getInputStream(entry);
                copyStream(is, child);
                is.close();

                // Only entries whose full name is in mirrorEngines get a copy, taken from a second
                // input stream on the same entry.
                if (mirrorEngines != null && mirrorEngines.contains(entry.getName())) {
                    // name of the mirror is like: libzeusv8-mirror.so
                    String mirror_name = entry.getName();
                    // The suffix goes before the first dot: "libzeusv8.so" becomes
                    // "libzeusv8-mirror.so", "a.b.so" becomes "a-mirror.b.so", and a dotless "abc"
                    // becomes "abc-mirror".
                    int index = mirror_name.indexOf('.');
                    if (index == -1) {
                        mirror_name = mirror_name + "-mirror";
                    } else {
                        mirror_name =
                                mirror_name.substring(0, index) + "-mirror"
                                        + mirror_name.substring(index);
                    }

                    is = zipFile.getInputStream(entry);
                    copyStream(is, resolveEntryPath(toPath, mirror_name));
                    is.close();
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns the install directory ending with a separator, or null on any failure. Every failure
     * except an empty path is reported with its code.
     */
    public final String install(String updateZip) {
        Log.i("ZeusEngineInstaller", "[sdk-zeus] begin to install zeus: " + updateZip);

        if (TextUtils.isEmpty(updateZip)) {
            return null;
        }

        File tmp = new File(updateZip);
        if (!tmp.exists() || !tmp.isFile()) {
            reportInstallFailure(null, -3,
                    "update zip package not exists: " + updateZip);
            return null;
        }

        ZipFile zip = null;
        Version zeus_version;
        try {
            zip = new ZipFile(updateZip);
            ZipEntry version = zip.getEntry("version");
            if (version == null) {
                reportInstallFailure(null, -7,
                        "no version file in zip package: " + updateZip);

                return null;
            }

            InputStream fileInputStream = zip.getInputStream(version);

            // EventRecorder parses the version entry; both its zeus version and its minimum SDK
            // version must be present, or the code is -9.
            EventRecorder recorder = new EventRecorder();
            recorder.read(fileInputStream);

            final Version min_sdk_version = recorder.minSdkVersion;
            zeus_version = recorder.zeusVersion;
            if (zeus_version == null || min_sdk_version == null) {
                reportInstallFailure(null, -9,
                        "could not read zeus version: " + updateZip);

                return null;
            }

            Log.i("ZeusEngineInstaller",
                    "[sdk-zeus] read version info from {%s}: {zeus_version: %s, min_sdk_version: %s}",
                    updateZip, zeus_version, min_sdk_version);
        } catch (ZipException e) {
            reportInstallFailure(null, -2, "bad zip file: " + e.getMessage());
            return null;
        } catch (IOException e) {
            reportInstallFailure(null, -4,
                    "io error: " + e.getMessage());
            return null;
        } catch (SecurityException e) {
            reportInstallFailure(null, -5,
                    "security error: " + e.getMessage());
            return null;
        } catch (IllegalStateException e) {
            reportInstallFailure(null, -6,
                    "illegal state: " + e.getMessage());
            return null;
        } catch (InvalidZeusVersionException e) {
            reportInstallFailure(null, -8,
                    "invalid version: " + e.getMessage());
            return null;
        } finally {
            // The zip is closed on every path, including the early returns above; a failure to
            // close is only logged.
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
                Log.w("ZeusEngineInstaller",
                        "[sdk-zeus] error occurred when closing zip: " + e.getMessage());
            }
        }

        final String to = enginesDir + zeus_version.toString() + File.separator;
        File installFolder = new File(to);
        try {
            // Deleting first removes any earlier install of the same version, so mkdirs creates a
            // fresh empty folder; if mkdirs fails the code is -11.
            TaskRunnable.deleteFile(installFolder);
            if (!installFolder.mkdirs()) {
                reportInstallFailure(zeus_version, -11,
                        "create install dir failed: " + to);

                return null;
            }
        } catch (Exception e) {
            reportInstallFailure(zeus_version, -11,
                    "create install dir (" + to + ") failed: " + e.getMessage());

            return null;
        }

        try {
            unzipEngine(updateZip, to);
        } catch (Exception e) {
            // A partly extracted folder is deleted, so the version folder does not remain
            // half-filled.
            TaskRunnable.deleteFile(new File(to));

            reportInstallFailure(zeus_version, -12,
                    "[sdk-zeus] error occurred when unzipping engine: " + e.getMessage());

            return null;
        }

        // The package is deleted only after a full extraction. Installs are recorded by raw
        // version string, which getInstalledSdkVersion and uninstall use as the key.
        TaskRunnable.deleteFile(new File(updateZip));
        final String raw_zeus_version = zeus_version.raw();
        preferences.edit().putString(raw_zeus_version, BuildVersion.sdkVersion()).apply();

        if (listener != null) {
            listener.onInstallSucceed(zeus_version);
        }

        Log.i(
                "ZeusEngineInstaller",
                "[sdk-zeus] engine v%s has been installed at %s.", zeus_version, to
        );

        return to;
    }

    public final String getInstalledSdkVersion(String version) {
        // Returns null for a version that was never installed or has been uninstalled.
        return preferences.getString(version, null);
    }

    public final void setInstallListener(IZeusEngineInstallListener listener) {
        this.listener = listener;
    }

    public final String getZeusEnginesDir() {
        return enginesDir;
    }

    public final boolean uninstall(String enginePath, String version) {
        // The preference entry is removed even when deletion fails; the return value reports only
        // the deletion.
        boolean deleted = TaskRunnable.deleteFile(new File(enginePath));
        preferences.edit().remove(version).apply();
        return deleted;
    }
}

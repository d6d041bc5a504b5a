/*
 * Keeps the installed engine versions on disk in step with the ZeusEngineList and reports
 * uninstall results to registered listeners. ZeusEngineInstaller does the file work and the list
 * holds the ranked engines. uninstall removes a version from the list, deletes its files, then
 * notifies listeners. uninstallAllExternalEngine repeats uninstall on the list's head.
 * uninstallUnusedEngines scans engine directories on disk and deletes stale ones directly, without
 * notifying listeners. Listener registration and notification both take the manager's lock.
 */
package com.baidu.webkit.engine;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.webkit.internal.cloudsetting.CloudSettingSDK;
import com.baidu.webkit.internal.utils.EventRecorder;
import com.baidu.webkit.sdk.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ZeusEngineManager {
    private final ZeusEngineInstaller engineInstaller;
    private final ZeusEngineList engineList;
    private final ArrayList<IZeusEngineInstallListener> installListeners;
    private final ArrayList<IZeusEngineUninstallListener> uninstallListeners;

    /**
     * Runs while holding the manager lock and iterating the list, so a listener must not register
     * another listener from its callback, or the iteration fails.
     */
    private synchronized void notifyUninstallSucceed(Version version) {
        for (IZeusEngineUninstallListener listener : uninstallListeners) {
            listener.onUninstallSucceed(version);
        }
    }

    private synchronized void notifyUninstallFailed(Version version, int status, String message) {
        for (IZeusEngineUninstallListener listener : uninstallListeners) {
            listener.onUninstallFailed(version, status, message);
        }
    }

    private boolean isValidEngineDir(@NonNull File engineDir) {
        String versionFile = engineDir.getAbsolutePath() + File.separator + "version";
        EventRecorder event = new EventRecorder();

        // try-with-resources closes the stream on every return path, including the early false
        // returns.
        try (FileInputStream versionIn = new FileInputStream(versionFile)) {
            event.read(versionIn);
            if (event.sdkVersion == null ||
                    event.engineVersion == null || event.abi == null) {
                return false;
            }

            // check the sdk version
            Version compatibleVersion = new Version("11.7.2.12");
            if (!compatibleVersion.compatibleWith(event.sdkVersion)) {
                Log.i("ZeusEngineManager", "[sdk-zeus][valid-check] sdk version is not " + "compatible: " + event.sdkVersion);
                return false;
            }

            // check the engine version and the directory name
            if (!TextUtils.equals(event.engineVersion.raw(), engineDir.getName())) {
                Log.i("ZeusEngineManager", "[sdk-zeus][valid-check] dir name is invalid: " + event.engineVersion + " != " + engineDir.getName());
                return false;
            }
            engineInstaller.getInstalledSdkVersion(event.engineVersion.raw());

            // check the abi
            String abi = Build.CPU_ABI;
            if (!TextUtils.equals(abi, event.abi)) {
                Log.i("ZeusEngineManager", "[sdk-zeus][valid-check] abi is not matched: "
                        + abi + " != " + event.abi);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.w("ZeusEngineManager", "[sdk-zeus][valid-check] read version file failed: "
                    + versionFile + " >> " + e.getMessage());
            return false;
        }
    }

    /**
     * Rejecting a null list here lets every other method use engineList without null checks.
     */
    public ZeusEngineManager(Context context, ZeusEngineList list) {
        engineList = list;
        if (engineList == null) {
            throw new RuntimeException("There is no valid engine in this package");
        }

        engineInstaller = new ZeusEngineInstaller(context);
        installListeners = new ArrayList<>();
        uninstallListeners = new ArrayList<>();
    }

    public synchronized void addInstallListener(IZeusEngineInstallListener listener) {
        installListeners.add(listener);
    }

    public synchronized void addUninstallListener(IZeusEngineUninstallListener listener) {
        uninstallListeners.add(listener);
    }

    public String install(String sourcePath) {
        return engineInstaller.install(sourcePath);
    }

    public void print() {
        engineList.print();
    }

    public boolean uninstall(Version zeusVersion) {
        // The engines directory string is joined directly to the version text, with no separator
        // added between them.
        String zeusPath = engineInstaller.getZeusEnginesDir() + zeusVersion;

        // The list entry is removed before any file is touched. An unknown version reports status
        // -1 with a null version and deletes nothing.
        if (engineList.remove(zeusVersion) == null) {
            notifyUninstallFailed(null, -1,
                    "the engine of version[" + zeusVersion + "] not found");
            return false;
        }

        boolean ok = engineInstaller.uninstall(zeusPath, zeusVersion.raw());
        if (ok) {
            notifyUninstallSucceed(zeusVersion);
        } else {
            // The list entry is already gone at this point, so a failed file deletion (status -2)
            // still leaves the version out of the list.
            notifyUninstallFailed(zeusVersion, -2,
                    "failed when removing engine files: " + zeusVersion);
        }

        return ok;
    }

    public void uninstallAllExternalEngine() {
        ZeusEngineList list = engineList;
        ZeusEngineInfo engine;

        // Takes the last engine until only the original or a built-in one is left. Each goes
        // through uninstall, which removes it from the list, deletes its files and notifies listeners.
        while ((engine = list.peek()) != list.original() && engine.type != ZeusEngineInfo.ZeusEngineType.BUILD_IN) {
            uninstall(engine.zeusVersion);
            list = engineList;
        }
    }

    public void uninstallUnusedEngines() {
        // A null result means there is nothing to scan, so the method returns without changes.
        File[] engineDirs = ZeusEngineRetrieval.retrieveExternalEngineDirs(engineInstaller.getZeusEnginesDir());
        if (engineDirs == null) {
            return;
        }

        // Read once before the loop, so one reset decision applies to every directory in this
        // pass.
        boolean resetEnableDownloadZeus = CloudSettingSDK.isShouldResetDownloadZeusEnabled();
        for (File engineDir : engineDirs) {
            String verStr = engineDir.getName();
            if (TextUtils.isEmpty(verStr)) {
                continue;
            }

            try {
                // A directory name that is not a version makes this throw
                // InvalidZeusVersionException. That is caught below, so the directory is logged
                // and left on disk.
                Version version = new Version(verStr);
                // A directory that is not in the list gives a null engine. That differs from a
                // non-null preferred or original engine, so such a directory is removed when any
                // removal condition holds. Example: the preferred engine is 12.0 and a valid
                // directory is 11.5; compare returns less than 0, so it is removed.
                ZeusEngineInfo engine = engineList.search(version);
                ZeusEngineInfo theBestEngine = engineList.peek();

                // The preferred engine and the original engine are always kept.
                // Any other engine is removed if its directory is invalid, if it is
                // older than the preferred engine, or if a reset was requested.
                if ((engine != theBestEngine)
                        && engine != engineList.original()
                        && ((!isValidEngineDir(engineDir))
                        || ((theBestEngine != null)
                        && (version.compare(theBestEngine.zeusVersion) < 0))
                        // on reset even a valid engine is removed
                        || (resetEnableDownloadZeus))) {
                    // Files are deleted before the list entry, the reverse of uninstall(), and no
                    // listener is notified.
                    engineInstaller.uninstall(engineDir.getAbsolutePath(), version.raw());
                    engineList.remove(version);
                    Log.i("ZeusEngineManager", "[sdk-zeus] remove engine: " + version);
                }
            } catch (InvalidZeusVersionException e) {
                Log.w("ZeusEngineManager", "[sdk-zeus] uninstall invalid version engine: " + e.getMessage());
            } catch (Exception e) {
                // Any other failure is only logged, and the loop moves on to the next directory.
                Log.w("ZeusEngineManager", "[sdk-zeus] error when uninstall engine: " + e.getMessage());
            }
        }
    }
}

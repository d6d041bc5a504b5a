/*
 * Reads debug settings from a file named "configfile" in the app's external files directory and
 * acts on two of its keys. getConfig parses that file once per process into a shared ZeusConfig,
 * guarded by a lock on the ZeusConfig class. installExternalEngine then installs the engine
 * package named by "zeus_engine_package" through ZeusEngineInstaller. setupLogLevel sets the
 * minimum log level from "log_level", passing whether the app is debuggable. A missing directory,
 * file or key makes either method return without doing anything.
 */
package com.baidu.webkit.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.webkit.sdk.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class ZeusEngineDebug {
    private static ZeusConfig config = null;

    /**
     * Key/value store filled by read; a ConcurrentHashMap, so get may be called from other threads
     * while entries are added.
     */
    public static class ZeusConfig {
        private final ConcurrentHashMap<String, String> mMap = new ConcurrentHashMap<>();

        /**
         * Keys and values are trimmed and lowercased, so "Log_Level = 3" is stored as "log_level"
         * -> "3". A read failure is logged and leaves whatever entries were read so far.
         */
        public void read(String config_location) {
            try (BufferedReader reader = new BufferedReader(new FileReader(config_location))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();

                    if (line.startsWith("#")) {
                        Log.v("ZeusEngineDebug", "[sdk-debug] ignore comments: " + line);
                        continue;
                    }

                    // The limit of 2 splits only at the first '=', so "a=b=c" gives key "a" and
                    // value "b=c"; lines with no '=' yield one part and are skipped.
                    String[] parts = line.split("=", 2);
                    if (parts.length == 2) {
                        String key = parts[0].trim().toLowerCase();
                        String val = parts[1].trim().toLowerCase();
                        Log.v("ZeusEngineDebug", "[sdk-debug] config[" + key + "] = " + val);
                        mMap.put(key, val);
                    }
                }
            } catch (IOException ioe) {
                Log.i("ZeusEngineDebug", "[sdk-debug] read config file failed: " + ioe.getMessage());
            }
        }

        public String get(String key) {
            return mMap.get(key);
        }
    }

    /**
     * Lazily builds the single ZeusConfig. If the external directory is null, config stays null
     * and the next call tries again. A file that cannot be read still leaves an empty config
     * cached, so the file is not re-read later.
     */
    private static ZeusConfig getConfig(Context context) {
        synchronized (ZeusConfig.class) {
            if (config == null) {
                try {
                    File extern_dir = context.getExternalFilesDir("");
                    if (extern_dir == null) {
                        return null;
                    }

                    String config_location = extern_dir.getAbsolutePath()
                            + File.separator + "configfile";
                    config = new ZeusConfig();
                    config.read(config_location);
                } catch (Exception e) {
                    config = null;
                    Log.i("ZeusEngineDebug", "[sdk-debug] create config failed: " + e.getMessage());
                }
            }
        }

        return config;
    }

    private static boolean isDebuggable(Context context) {
        int flags;
        try {
            flags = context.getApplicationInfo().flags;
        } catch (Exception e) {
            Log.i("ZeusEngineDebug", "[sdk-debug] get debug info failed: " + e.getMessage());
            return false;
        }

        // Tests the FLAG_DEBUGGABLE bit of the application flags; a failure to read the flags
        // counts as not debuggable.
        return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void installExternalEngine(Context context) {
        if (context == null) {
            return;
        }

        ZeusConfig config = getConfig(context);
        if (config == null) {
            return;
        }

        // The value was lowercased by read, so the package file name is matched in lowercase.
        String zeus_engine_package = config.get("zeus_engine_package");
        if (zeus_engine_package == null) {
            return;
        }

        try {
            File extern_dir = context.getExternalFilesDir("");
            if (extern_dir != null) {
                // The package path is resolved relative to the same external files directory that
                // holds the config file.
                String zeus_engine_package_location =
                        extern_dir.getAbsolutePath() + File.separator + zeus_engine_package;
                ZeusEngineInstaller zeusEngineInstaller = new ZeusEngineInstaller(context);
                zeusEngineInstaller.install(zeus_engine_package_location);
            }
        } catch (Exception e) {
            Log.i("ZeusEngineDebug", "[sdk-debug] install debug engine failed: " + e.getMessage());
        }
    }

    public void setupLogLevel(Context context) {
        ZeusConfig config = getConfig(context);
        if (config == null) {
            return;
        }

        String log_level = config.get("log_level");
        if (TextUtils.isEmpty(log_level)) {
            return;
        }

        try {
            // A non-numeric level throws NumberFormatException, which is caught and logged;
            // isEmpty above already filters a missing or blank value.
            Log.setMinLogLevel(Integer.parseInt(log_level), ZeusEngineDebug.isDebuggable(context));
        } catch (Exception e) {
            Log.w("ZeusEngineDebug", "[sdk-debug] failed to parse log level: " + e.getMessage());
        }
    }
}

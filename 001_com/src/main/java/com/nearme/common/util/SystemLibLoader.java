package com.nearme.common.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * The platform's own ways of loading a native library, as SoLoader uses them.
 */
class SystemLibLoader {

    static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }

    static void loadPath(String path) {
        System.load(path);
    }

    static String mapLibraryName(String libName) {
        if (libName.startsWith("lib") && libName.endsWith(".so")) {
            return libName;
        }
        return System.mapLibraryName(libName);
    }

    static String[] supportedAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis;
        }
        return TextUtils.isEmpty(Build.CPU_ABI2) ? new String[] { Build.CPU_ABI } : new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
    }
}

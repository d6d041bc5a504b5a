// Stand-in for com.baidu.swan.pms.utils.AbiType of Baidu's swan package manager (PMS) (no registry
// serves it): called members only. The native ABIs a library bundle is built for, by their Android
// names; the current one is the device's first supported ABI.
package com.baidu.swan.pms.utils;

import android.os.Build;

public enum AbiType {
    ARMEABI("armeabi"),
    ARMEABI_V7A("armeabi-v7a"),
    ARM64_V8A("arm64-v8a"),
    X86("x86"),
    X86_64("x86_64");

    public final String id;

    AbiType(String id) {
        this.id = id;
    }

    public static AbiType currentAbi() {
        String primary = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
        for (AbiType type : values()) {
            if (type.id.equals(primary)) {
                return type;
            }
        }
        return ARMEABI;
    }
}

/*
 * Passes runtime queries through to VMRuntimeWrapper and returns the results as Object.
 */
package com.oplus.compat.dalvik.system;

import com.color.inner.dalvik.system.VMRuntimeWrapper;

/**
 * @hide
 */
public class VMRuntimeNativeOplusCompat {
    private static VMRuntimeWrapper mVMRuntimeWrapper;

    /**
     * getRuntimeCompat must run first, because it fills the cached wrapper that this method reads.
     */
    public static Object is64BitCompat() {
        return mVMRuntimeWrapper.is64Bit();
    }

    public static Object getRuntimeCompat() {
        mVMRuntimeWrapper = VMRuntimeWrapper.getRuntime();
        return mVMRuntimeWrapper;
    }

    public static Object getCurrentInstructionSetCompat() {
        return VMRuntimeWrapper.getCurrentInstructionSet();
    }
}

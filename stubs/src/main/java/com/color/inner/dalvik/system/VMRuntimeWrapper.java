/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * VMRuntimeWrapper wraps the runtime's dalvik.system.VMRuntime.
 */
package com.color.inner.dalvik.system;

import dalvik.system.VMRuntime;

public final class VMRuntimeWrapper {
    private final VMRuntime runtime;

    private VMRuntimeWrapper(VMRuntime runtime) {
        this.runtime = runtime;
    }

    public static VMRuntimeWrapper getRuntime() {
        return new VMRuntimeWrapper(VMRuntime.getRuntime());
    }

    public boolean is64Bit() {
        return runtime.is64Bit();
    }

    public static String getCurrentInstructionSet() {
        return VMRuntime.getCurrentInstructionSet();
    }
}

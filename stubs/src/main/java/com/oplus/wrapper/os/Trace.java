// Stand-in for com.oplus.wrapper.os.Trace, the OEM framework's public wrapper over the platform's tagged trace
// sections (device boot class path; no registry serves it): called members only. It writes the platform's own
// trace sections.
package com.oplus.wrapper.os;

public class Trace {
    public static final long TRACE_TAG_VIEW = android.os.Trace.TRACE_TAG_VIEW;

    private Trace() {
    }

    public static void traceBegin(long traceTag, String methodName) {
        android.os.Trace.traceBegin(traceTag, methodName);
    }

    public static void traceEnd(long traceTag) {
        android.os.Trace.traceEnd(traceTag);
    }
}

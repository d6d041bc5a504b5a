package app.core;

/**
 * Names of the startup trace marks and phases that TraceLogger and StartupTraceReporter record.
 */
public class TraceKeys {

    public static class Launch {
        public static final String DISPATCH = "launch_dispatch";
    }

    public static class StatPhase {
        public static final String PHASE_A = "phase_a";
        public static final String PHASE_B = "phase_b";
        public static final String PHASE_C = "phase_c";
    }

    public static class TraceMark {
        public static final String APP_CREATE = "app_create";
        public static final String VM_START = "vm_start";
        public static final String VM_INIT = "vm_init";
        public static final String VDOM_CREATE = "vdom_create";
        public static final String ACTIONS_SEND = "actions_send";
        public static final String MOUNTED = "mounted";
    }

    public static class CreateMark {
        public static final String START = "create_start";
    }
}

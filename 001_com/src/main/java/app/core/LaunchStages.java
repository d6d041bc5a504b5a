package app.core;

/**
 * Stages of a launch requested through the dispatch providers.
 */
public class LaunchStages {

    public static class Stage {
        public static final String INSERT = "insert";
        public static final String WAIT_MAIN_INIT = "wait_main_init";
        public static final String DISPATCH_ASYNC = "dispatch_async";
        public static final String HANDLE = "handle";
        public static final String HANDLE_INNER = "handle_inner";
        public static final String MAKE_RESPONSE = "make_response";
    }
}

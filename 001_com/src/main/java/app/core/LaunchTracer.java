package app.core;

/**
 * Starts a launch stage of the dispatcher activity's launch trace.
 */
public class LaunchTracer {

    public static void begin(String stage) {
        LaunchTrace.begin(stage);
    }
}

package app.core;

/**
 * The assembly stack trace StackTracingSubscribe attaches to errors. rx 1.3.8 builds it in
 * OnSubscribeOnAssembly.createStacktrace(), which is package-private there.
 */
public final class StackTraceUtil {

    private StackTraceUtil() {
    }

    public static String capture() {
        // chosen here: the whole current stack, one " at " line per frame.
        StringBuilder sb = new StringBuilder("Assembly trace:");
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            sb.append("\n at ").append(e);
        }
        return sb.append("\nOriginal exception:").toString();
    }
}

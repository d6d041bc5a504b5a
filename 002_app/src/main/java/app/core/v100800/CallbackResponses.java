package app.core.v100800;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Response;

/**
 * Answers for a bridge callback, and the small string joins that the callers build their messages
 * with. The error forms answer with a code and a message; the result forms answer code 0 with the
 * given content.
 */
public final class CallbackResponses {
    private CallbackResponses() {
    }

    public static void callbackError(int code, String message, Callback callback) {
        callback.callback(new Response(code, message));
    }

    public static void p(int code, String message, Callback callback) {
        callbackError(code, message, callback);
    }

    public static void respond(int code, String message, Callback callback) {
        callbackError(code, message, callback);
    }

    public static void respondError(int code, String message, Callback callback) {
        callbackError(code, message, callback);
    }

    public static void respondWithError(int code, String message, Callback callback) {
        callbackError(code, message, callback);
    }

    public static void sendError(int code, String message, Callback callback) {
        callbackError(code, message, callback);
    }

    public static void sendResult(Object content, Callback callback) {
        callback.callback(new Response(content));
    }

    public static void respondJson(Object content, Callback callback) {
        sendResult(content, callback);
    }

    public static void respondWithObject(Object content, Callback callback) {
        sendResult(content, callback);
    }

    public static void sendJson(Object content, Callback callback) {
        sendResult(content, callback);
    }

    public static void sendSuccess(Object content, Callback callback) {
        sendResult(content, callback);
    }

    /** base moved by fraction of the way from start to end (BatchAnimator's frames). */
    public static float lerp(float end, float start, float fraction, float base) {
        return base + (end - start) * fraction;
    }

    /** The provider installed last (ThemeBootstrap: the registry's "ThemeProvider"); null while none is registered. */
    public static Object installed;

    public static void install(Object provider) {
        installed = provider;
    }

    /**
     * Requires a value that the caller only needs to exist: null throws NullPointerException.
     */
    public static void consume(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * The parts written one after another, null as "null".
     */
    /** Logs prefix + value as an error under tag. */
    public static void logError(String prefix, String value, String tag) {
        android.util.Log.e(tag, prefix + value);
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * One step of a hash: (accumulated + value's hash) * multiplier, null hashing to 0.
     */
    public static int hashAndScale(Object value, int accumulated, int multiplier) {
        return (accumulated + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String appendMessage(Object subject, String message) {
        return subject + message;
    }

    public static String formatWithSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }

    public static String joinKey(String first, String separator, String second) {
        return join(first, separator, second);
    }

    public static StringBuilder append(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix);
    }

    public static StringBuilder toBuilder(StringBuilder builder) {
        return builder;
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** A session callback the binder dropped (WrapperBase): nothing more is sent to it. */
    public static void release(Object callback) {
    }
}

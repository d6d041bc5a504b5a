package app.core;

/**
 * Null check of Logger8: answers the value it is given, and refuses null.
 */
public final class LogWrapper {
    private LogWrapper() {
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}

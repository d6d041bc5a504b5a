package app.core.v100800;

/**
 * Rethrows a checked exception without declaring it; the call never returns.
 */
public final class IoErrorHandler {
    public static void rethrow(Throwable thrown) {
        IoErrorHandler.<RuntimeException>sneakyThrow(thrown);
    }

    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

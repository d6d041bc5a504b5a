package app.core.v100800;

public final class ExceptionCacheHolder {
    public static final ExceptionCache INSTANCE = new ExceptionCache();

    private ExceptionCacheHolder() {
    }
}

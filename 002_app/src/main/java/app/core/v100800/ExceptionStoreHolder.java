package app.core.v100800;

public final class ExceptionStoreHolder {
    public static final ExceptionStore INSTANCE = new ExceptionStore();

    private ExceptionStoreHolder() {
    }
}

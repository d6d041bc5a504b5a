package app.core.v100800;

public final class StaticHelper {
    // The argument is ignored.
    public StaticHelper(int i) {
        this();
    }

    private StaticHelper() {
    }
}

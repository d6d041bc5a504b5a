package app.core.v100800;

public final class Utils6 {

    // Only forwards to the private constructor
    public Utils6(int i) {
        this();
    }

    private Utils6() {}
}

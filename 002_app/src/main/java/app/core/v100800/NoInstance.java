package app.core.v100800;

/**
 * The int constructor ignores its argument and delegates to the private one.
 */
public final class NoInstance {

    private NoInstance() {

    }

    public NoInstance(int markerArgument) {
        this();
    }

}

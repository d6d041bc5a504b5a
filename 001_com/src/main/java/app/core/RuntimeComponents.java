package app.core;

/** The runtime's pluggable components (the inspector is one, registered as a provider under its name). */
public final class RuntimeComponents {
    private RuntimeComponents() {
    }

    /** A component the runtime looks up by name. */
    public interface Component {
    }
}

package app.core.v100800;

public interface SharedHolder {
    /**
     * Interface constants are static, so every implementer sees this same single instance.
     */
    public static final SharedState shared = new SharedState();
}

package app.core.v100800;

/** A drawing backend that can drop what it holds. */
public interface ClearableBackend {
    void clear();
}

package app.core.v100800;

/**
 * One entry with a key, type, id, description, state and value; DelegatingEntry forwards these to its delegate.
 */
public interface DataEntry {
    String getKey();

    String getType();

    String getId();

    boolean isHidden();

    String getDescription();

    String getState();

    Object getValue();
}

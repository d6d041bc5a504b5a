package app.core.v100800;

/**
 * Callers use release to give up whatever the object holds once they are done with it.
 */
public interface EventObject {
    void release();
}

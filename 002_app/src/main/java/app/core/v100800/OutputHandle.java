package app.core.v100800;

/**
 * The output side FileLocker holds beside its input stream; FileLocker calls nothing on it.
 */
public interface OutputHandle {
}

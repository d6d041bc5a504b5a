package app.core.v100800;

/** Gives the result of one source of a list to whoever waits for it. */
public interface SourceProvider {
}

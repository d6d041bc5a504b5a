package app.core.v100800;

/** Base of the source providers a font download reports to. */
public abstract class BasicSourceProvider implements SourceProvider {
}

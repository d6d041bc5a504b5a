package app.core.v100800;

/** A download's place in a source list (the font cache reads what it holds). */
public interface SourceEntry {
}

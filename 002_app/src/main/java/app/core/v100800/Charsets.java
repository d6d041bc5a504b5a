package app.core.v100800;

/** Marks a class of the font and text pipeline; it declares nothing. */
public interface Charsets {
}

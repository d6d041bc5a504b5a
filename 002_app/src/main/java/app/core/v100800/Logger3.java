package app.core.v100800;

/**
 * Key marker of the holders and TypedKey that implement it; they use no members of it.
 */
public interface Logger3 {
}

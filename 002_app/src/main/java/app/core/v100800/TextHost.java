package app.core.v100800;

/**
 * Declares no members and only marks the types that implement it.
 */
public interface TextHost {}

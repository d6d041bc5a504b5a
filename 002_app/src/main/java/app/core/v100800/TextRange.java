package app.core.v100800;

/**
 * Range of a MatchGroup in the matched text; no members of it are used.
 */
public final class TextRange {
}

package app.core.v100800;

/**
 * Base of the card list and duration callbacks; they use no members of it.
 */
public interface BaseCallback {
}

package app.core;

/**
 * One of the two delegate contracts SignStatus joins. No member of it is called.
 */
public interface StatusDelegate {
}

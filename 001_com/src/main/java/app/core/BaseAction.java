package app.core;

/**
 * Base of NineArgCallback; its callers use no members.
 */
public interface BaseAction {
}

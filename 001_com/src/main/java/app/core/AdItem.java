package app.core;

/**
 * The element type of ElementCallback; its callers use no members.
 */
public interface AdItem {
}

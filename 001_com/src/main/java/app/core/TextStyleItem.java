package app.core;

/**
 * A style TextStyle2 holds as its children and parent; its callers use no members.
 */
public class TextStyleItem {
}

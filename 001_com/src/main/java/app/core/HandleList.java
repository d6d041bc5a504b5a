package app.core;

/**
 * The list an ActiveHandle belongs to; its callers use no members.
 */
public class HandleList {
}

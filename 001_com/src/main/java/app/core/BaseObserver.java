package app.core;

/**
 * Base of EmptyObserver; its callers use no members.
 */
public class BaseObserver {
}

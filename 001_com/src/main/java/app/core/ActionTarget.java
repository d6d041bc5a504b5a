package app.core;

/**
 * The target DelegatingAction.performAction takes (and ignores).
 */
public interface ActionTarget {
}

package app.core;

/**
 * What a pull-refresh extension's state change is told about; no member of it is called.
 */
public interface RefreshTarget {
}

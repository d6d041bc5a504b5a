package app.core;

/**
 * A callback that DataSourceMarker marks. No member of it is called.
 */
public interface Callback2 {
}

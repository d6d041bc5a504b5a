package app.core.common;

/**
 * A layout whose content the user pulls down to refresh; handed to the refresh listener.
 */
public interface RefreshLayout {
}

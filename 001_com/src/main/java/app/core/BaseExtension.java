package app.core;

/**
 * Adds nothing to BaseContract. It serves as a type marker.
 */
public interface BaseExtension extends BaseContract {
}

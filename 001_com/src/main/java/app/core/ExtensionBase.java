package app.core;

/**
 * Base of ExtendedCallback and ExtensionMarker2; its callers use no members.
 */
public interface ExtensionBase {
}

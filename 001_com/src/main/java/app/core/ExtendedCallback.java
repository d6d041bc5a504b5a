/*
 * Marker interface that adds no methods to ExtensionBase.
 */
package app.core;

public interface ExtendedCallback extends ExtensionBase {
}

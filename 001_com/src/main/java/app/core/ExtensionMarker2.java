/*
 * Declares an interface that adds no members beyond those of ExtensionBase.
 */
package app.core;

public interface ExtensionMarker2 extends ExtensionBase {

}

/*
 * Empty final class that declares no fields or methods.
 */
package app.core.v100800;

public final class EmptyMarker3 {
}

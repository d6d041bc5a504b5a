/*
 * Interface with no methods, used only as a type tag.
 */
package app.core.v100800;

public interface ProviderMarker {
}

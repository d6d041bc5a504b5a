/*
 * Declares no members, so implementing it adds only the type itself.
 */
package app.core.v100800;

public interface Hook {
}

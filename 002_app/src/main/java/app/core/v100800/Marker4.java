/*
 * Empty marker interface that declares no members.
 */
package app.core.v100800;

public interface Marker4 {
}

/*
 * Empty public interface with no members, usable only as a type.
 */
package app.core.v100800;

public interface ConfigMarker {
}

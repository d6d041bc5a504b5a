/*
 * Joins PageListener and NamedListener into one type without adding members.
 */
package app.core.v100800;

public interface PageEventListener extends PageListener, NamedListener {
}

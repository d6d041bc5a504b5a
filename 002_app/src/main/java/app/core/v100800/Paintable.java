/*
 * Interface that only extends Drawable2, declaring no members of its own.
 */
package app.core.v100800;

public interface Paintable extends Drawable2 {
}

/*
 * Marker7 subtype that exposes a Class object through getClassType.
 */
package app.core.v100800;

public interface TypedClassProvider extends Marker7 {
   Class getClassType();
}

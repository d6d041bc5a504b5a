/*
 * Callback interface whose invoke takes five arguments and returns a result.
 */
package app.core.v100800;

public interface EventRecord extends SharedMarker {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5);
}

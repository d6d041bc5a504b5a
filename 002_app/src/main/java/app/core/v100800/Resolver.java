/*
 * Resolvable extension offering predicate-based index lookup and resolution of media sources to
 * LeakGuard values.
 */
package app.core.v100800;

public interface Resolver extends Resolvable {
   int resolveIndex(ObjectPredicate predicate);

   LeakGuard resolve(MediaSource2 cameraObjectReference);

   LeakGuard resolveWith(MediaSource2 source, LeakGuard guard);
}

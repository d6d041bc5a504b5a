/*
 * Callback with one method that receives an object to release.
 */
package app.core.v100800;

public interface Releasable {

    void release(Object obj);
}

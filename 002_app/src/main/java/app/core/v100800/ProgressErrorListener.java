/*
 * Callbacks reporting progress as current out of total, or a failure.
 */
package app.core.v100800;

public interface ProgressErrorListener {
   void onError(Throwable exception);

   void onProgress(int current, int total);
}

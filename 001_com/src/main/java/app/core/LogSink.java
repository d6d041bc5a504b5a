/*
 * Callbacks for the start, keyed integer progress, completion and cancellation of an operation.
 */
package app.core;

public interface LogSink {
   void onStart();

   void onProgress(String key, int progress);

   void onComplete();

   void onCancel();
}

/*
 * Callbacks for the create, pause and resume lifecycle stages.
 */
package app.core.v100800;

public interface LifecycleListener2 {
   void onCreate();

   void onPause();

   void onResume();
}

package app.core;

/**
 * Told when an activity of the pay flow resumes or is destroyed (PayLifecycleCallbacks leaves the face-check page
 * out).
 */
public interface LifecycleListener2 {
    void onResume();

    void onDestroy();
}

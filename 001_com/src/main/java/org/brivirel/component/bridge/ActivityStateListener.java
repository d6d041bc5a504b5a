package org.brivirel.component.bridge;

/** Told of the state of the activity that shows the component. */
public interface ActivityStateListener {
    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}

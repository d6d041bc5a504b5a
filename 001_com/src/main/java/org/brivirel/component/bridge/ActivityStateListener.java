package org.brivirel.component.bridge;

import android.os.Bundle;

/** Told of the state of the activity that shows the component. */
public interface ActivityStateListener {
    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    default void onLowMemory() {
    }

    default void onSaveInstanceState(Bundle outState) {
    }
}

package app.core;

import android.os.Bundle;
import android.util.Log;

import org.brivirel.webviewapp.component.NativeComponent;

/**
 * Low memory and state saving for the native components that follow their activity's state. A
 * component's state lives in the page, which lays it out again, so neither keeps anything: both
 * only record the call.
 */
public final class ComponentLifecycleHelper {
    private static final String TAG = "ComponentLifecycle";

    private ComponentLifecycleHelper() {
    }

    public static void onLowMemory(NativeComponent component) {
        Log.i(TAG, "onLowMemory: " + component.getComponentName());
    }

    public static void onSaveInstanceState(NativeComponent component, Bundle outState) {
        Log.i(TAG, "onSaveInstanceState: " + component.getComponentName());
    }
}

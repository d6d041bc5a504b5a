/*
 * Keeps lifecycle callbacks per app id and delivers each valid event to the callbacks of its
 * appId. Every public method is synchronized on the instance, so registration, removal and
 * dispatch never interleave. Callbacks are removed either one at a time, which drops the app id
 * once its list empties, or all at once by app id.
 */
package com.baidu.swan.apps.embed.ioc.event;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.api.callbacks.ISwanLifecycleCallback;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.SwanAppLibConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwanLifecycleEventDispatcher {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String TAG = "SwanLifecycleEventDispatcher";
    /**
     * Maps each app id to its callbacks; a list appears here only when a registration puts it in,
     * and emptied lists are removed.
     */
    private volatile Map<String, List<ISwanLifecycleCallback>> mTargets = new HashMap<>();

    /**
     * For an unknown appId this returns a new empty list that is not stored, so a caller that adds
     * to it must put it into mTargets itself.
     */
    private List<ISwanLifecycleCallback> getEventCallbacks(String appId) {
        List<ISwanLifecycleCallback> callbacks = this.mTargets.get(appId);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        return callbacks;
    }

    private boolean isArgumentsInvalid(String appId, ISwanLifecycleCallback callback) {
        return TextUtils.isEmpty(appId) || callback == null;
    }

    public synchronized void dispatchEvent(SwanAppLifecycleEvent event) {
        if (!SwanAppLifecycleEvent.isValid(event)) {
            return;
        }
        // Iterating over a copy means a callback that registers or unregisters from inside onEvent
        // does not alter the list being walked.
        Iterator<ISwanLifecycleCallback> it = new ArrayList<>(getEventCallbacks(event.appId)).iterator();
        while (it.hasNext()) {
            ISwanLifecycleCallback eventCallback = it.next();
            if (eventCallback != null) {
                if (DEBUG) {
                    Log.d(TAG, "dispatchEvent event=" + event.toString());
                }
                eventCallback.onEvent(event);
            }
        }
    }

    public synchronized void registerLifecycleCallback(String appId, SwanLifecycleCallback callback) {
        if (DEBUG) {
            Log.d(TAG, "registerLifecycleCallback appId=" + appId + ":callback=" + callback);
        }
        if (isArgumentsInvalid(appId, callback)) {
            return;
        }
        List<ISwanLifecycleCallback> callbacks = getEventCallbacks(appId);
        // Duplicates are ignored, so a callback registered twice for the same appId still gets
        // each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (this.mTargets.get(appId) == null) {
            this.mTargets.put(appId, callbacks);
        }
    }

    public synchronized void unregisterLifecycleCallback(String appId) {
        if (DEBUG) {
            Log.d(TAG, "unregisterLifecycleCallback appId=" + appId);
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        this.mTargets.remove(appId);
    }

    public synchronized void unregisterLifecycleCallback(String appId, SwanLifecycleCallback callback) {
        if (DEBUG) {
            Log.d(TAG, "unregisterLifecycleCallback appId=" + appId + ":callback=" + callback);
        }
        if (isArgumentsInvalid(appId, callback)) {
            return;
        }
        List<ISwanLifecycleCallback> callbacks = getEventCallbacks(appId);
        if (!callbacks.isEmpty()) {
            callbacks.remove(callback);
        }
        // Removing the last callback drops the appId, so stored lists stay non-empty.
        if (callbacks.isEmpty()) {
            this.mTargets.remove(appId);
        }
    }
}

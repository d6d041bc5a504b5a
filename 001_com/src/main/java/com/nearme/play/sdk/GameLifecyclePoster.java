/*
 * Fans out game Activity lifecycle, configuration, login and real-name events to a registry of
 * LifecycleListener objects. Registration and the snapshot taken by getListeners share the
 * instance lock, and every dispatch method iterates a fresh copy, so a listener may add or remove
 * listeners during a callback without disturbing the loop; the copy is cleared once the loop ends.
 * Callbacks run synchronously on the calling thread in registration order, except pause, stop and
 * destroy, which are posted to the sub handler on API level 30 for listeners whose runInMain
 * returns false, provided setSubHandler supplied one.
 */
package com.nearme.play.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 快游戏Activity生命周期LifecyclePoster. <br>
 *
 */
public class GameLifecyclePoster {

    /**
     * Created lazily by the first successful add and null until then; getListeners treats null as
     * an empty registry. Access goes through synchronized methods, so the synchronizedList wrapper
     * is a second layer of locking.
     */
    private List<LifecycleListener> mLifecycleListeners = null;
    /**
     * Optional handler for the off-thread path in the pause, stop and destroy dispatchers; while
     * it is null those callbacks run inline on the dispatching thread.
     */
    private Handler mSubHandler;

    /**
     * This class never reads these two values; the from argument of the real-name dispatchers is
     * forwarded to listeners unchanged.
     */
    public static final int REAL_NAME_FROM_ANTI_ADDICTION = 1;
    public static final int REAL_NAME_FROM_NOTMAL = 2;

    /**
     * Each callback is driven by the outer dispatcher of matching purpose; runInMain is consulted
     * only by the pause, stop and destroy dispatchers, and only on API level 30.
     */
    public interface LifecycleListener {
        /**
         * Returning true keeps onGamePause, onGameStop and onGameDestroy on the dispatching thread
         * even on API level 30; false lets them be posted to the sub handler when one is set.
         */
        boolean runInMain();

        void onGameCreate();

        void onGameStart();

        void onGameResume();

        void onGamePause();

        void onGameStop();

        void onGameDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onConfigurationChanged(Configuration newConfig);

        void onActivityAttachedToWindow();

        void onActivityDetachedToWindow();

        void onActivityOrientationChange(int newOrientation);

        void onSplashLoaderDismiss();

        void onApolloConfigUpdate(boolean isReadOnly);

        void onAccountLogin(JSONObject jsonObject);

        void onGameLoginPlatSuccess(String token);

        void onQuickAccountLoginEnd(boolean success, String errMsg);

        void onBindRealNameAuthSuccess(boolean isBind, boolean isAdult, int age, int from);

        void onSkipBindRealNameAuth(int age , int from);

        /**
         * No-op base so a listener overrides only the callbacks it needs. Because runInMain
         * returns false here, a subclass that leaves it alone gets its pause, stop and destroy
         * callbacks posted to the sub handler on API level 30.
         */
        class Adapter implements LifecycleListener {

            @Override
            public boolean runInMain() {
                return false;
            }

            @Override
            public void onGameCreate() {
            }

            @Override
            public void onGameStart() {
            }

            @Override
            public void onGameResume() {
            }

            @Override
            public void onGamePause() {
            }

            @Override
            public void onGameStop() {
            }

            @Override
            public void onGameDestroy() {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onActivityAttachedToWindow() {
            }

            @Override
            public void onActivityDetachedToWindow() {
            }

            @Override
            public void onActivityOrientationChange(int newOrientation) {
            }

            @Override
            public void onSplashLoaderDismiss() {
            }

            @Override
            public void onApolloConfigUpdate(boolean isReadOnly) {
            }

            @Override
            public void onAccountLogin(JSONObject jsonObject) {
            }

            @Override
            public void onGameLoginPlatSuccess(String ticket) {
            }

            @Override
            public void onQuickAccountLoginEnd(boolean success, String errMsg) {
            }

            @Override
            public void onBindRealNameAuthSuccess(boolean isBind, boolean isAdult, int age, int from) {
            }

            @Override
            public void onSkipBindRealNameAuth(int age , int from) {
            }
        }
    }

    /**
     * Copies the registry under the lock and never returns null: with nothing registered it
     * returns a new empty list. Callers iterate the copy, so adds or removals made meanwhile
     * affect only the next event.
     */
    private synchronized List<LifecycleListener> getListeners(){
        if (mLifecycleListeners == null){
            return new ArrayList<LifecycleListener>();
        }
        return new ArrayList<LifecycleListener>(mLifecycleListeners);
    }

    /**
     * Null is ignored and duplicates are rejected through contains, which uses equals; adding the
     * same listener twice leaves one entry, notified once per event.
     */
    public synchronized void addLifecycleListener(final LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        if (mLifecycleListeners == null) {
            mLifecycleListeners = Collections.synchronizedList(new ArrayList<LifecycleListener>());
        }
        if (!mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    /**
     * Removes one entry equal to the argument; a listener never added, or a registry not yet
     * created, makes this a no-op.
     */
    public synchronized void removeLifecycleListener(final LifecycleListener listener) {
        if (listener == null){
            return;
        }
        if (mLifecycleListeners != null) {
            mLifecycleListeners.remove(listener);
        }
    }

    /**
     * Calls onGameCreate on each snapshot entry in registration order on the caller's thread.
     * There is no try block, so an exception from one listener propagates and the listeners after
     * it are not called for this event.
     */
    public void onGameActivityCreate() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onGameCreate();
                }
            }
            // Empties only the local snapshot, dropping its references to listeners; the registry
            // itself keeps them.
            clearReference(listeners);
        }
    }

    public void onGameActivityStart() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onGameStart();
                }
            }
            clearReference(listeners);
        }
    }

    public void onGameActivityResume() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onGameResume();
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Same loop as the other dispatchers, but a listener may be posted instead of called. Example:
     * on API level 30 with a handler set, a listener whose runInMain is false has onGamePause run
     * later on the handler's thread, possibly after this method returns, while a runInMain
     * listener is called at once; on API 29 or 31 every listener is called inline.
     */
    public void onGameActivityPause() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                final LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    // The check is an equality with Build.VERSION_CODES.R, so only API level 30
                    // takes the posting path, not later releases.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !listener.runInMain() && mSubHandler != null) {
                        // The runnable captures the final listener reference, so clearing the
                        // snapshot below does not stop the posted call from reaching it.
                        mSubHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onGamePause();
                            }
                        });
                    } else {
                        listener.onGamePause();
                    }
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Uses the same inline-or-post rule as onGameActivityPause, for onGameStop.
     */
    public void onGameActivityStop() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                final LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !listener.runInMain() && mSubHandler != null) {
                        mSubHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onGameStop();
                            }
                        });
                    } else {
                        listener.onGameStop();
                    }
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Uses the same inline-or-post rule as onGameActivityPause; a posted onGameDestroy can run
     * after this method has returned.
     */
    public void onGameActivityDestroy() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                final LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !listener.runInMain() && mSubHandler != null) {
                        mSubHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onGameDestroy();
                            }
                        });
                    } else {
                        listener.onGameDestroy();
                    }
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Forwards the request code, result code and the same intent reference, null included, to
     * every listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onActivityResult(requestCode, resultCode, data);
                }
            }
            clearReference(listeners);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onConfigurationChanged(newConfig);
                }
            }
            clearReference(listeners);
        }
    }

    public void onActivityAttachedToWindow() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onActivityAttachedToWindow();
                }
            }
            clearReference(listeners);
        }
    }

    public void onActivityDetachedToWindow() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onActivityDetachedToWindow();
                }
            }
            clearReference(listeners);
        }
    }

    public void onActivityOrientationChange(int newOrientation) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onActivityOrientationChange(newOrientation);
                }
            }
            clearReference(listeners);
        }
    }

    public void onSplashLoaderDismiss() {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onSplashLoaderDismiss();
                }
            }
            clearReference(listeners);
        }
    }

    public void onApolloConfigUpdate(boolean isReadOnly) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onApolloConfigUpdate(isReadOnly);
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Every listener receives the same JSONObject instance, so a change one listener makes to it
     * is visible to the listeners called after it.
     */
    public void onAccountLogin(JSONObject roleInfo) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onAccountLogin(roleInfo);
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * The ticket string becomes the argument of each listener's onGameLoginPlatSuccess.
     */
    public void onGameLoginPlatSuccess(String ticket) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onGameLoginPlatSuccess(ticket);
                }
            }
            clearReference(listeners);
        }
    }

    public void onQuickAccountLoginEnd(boolean success, String errMsg) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onQuickAccountLoginEnd(success, errMsg);
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Dispatches to onBindRealNameAuthSuccess, whose name differs from this method's; all four
     * arguments pass through as given.
     */
    public void onBindRealNameSuccess(boolean isBind, boolean isAdult, int age, int from) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onBindRealNameAuthSuccess(isBind, isAdult, age, from);
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Dispatches to onSkipBindRealNameAuth with age and from unchanged.
     */
    public void onSkipRealNameAuth(int age , int from) {
        List<LifecycleListener> listeners = getListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                LifecycleListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onSkipBindRealNameAuth(age, from);
                }
            }
            clearReference(listeners);
        }
    }

    /**
     * Takes a raw List so any snapshot can be passed; a null argument is ignored.
     */
    private void clearReference(List refList) {
        if (refList != null) {
            refList.clear();
        }
    }

    /**
     * Can be set at any time and is read per listener during dispatch; passing null turns the
     * posting path off so every callback runs inline.
     */
    public void setSubHandler(Handler subHandler) {
        mSubHandler = subHandler;
    }
}

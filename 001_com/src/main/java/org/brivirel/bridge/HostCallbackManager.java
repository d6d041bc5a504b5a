package org.brivirel.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.card.api.CardLifecycleCallback;

/**
 * Messages between a page and the app that hosts it (as a card or inset). The page sends with
 * doHostCallback; the host answers through doJsCallback, which reaches the page's registered
 * callback context.
 */
public class HostCallbackManager {
    /** The action under which a page's message callback is kept. */
    public static final String ACTION_REGISTER_CALLBACK = "registerCallback";

    private static final HostCallbackManager INSTANCE = new HostCallbackManager();

    private final Map<HybridManager, HostCallback> mHostCallbacks = new ConcurrentHashMap<>();
    private final Map<HybridManager, CallbackContextHolder> mJsCallbacks =
            new ConcurrentHashMap<>();
    private final Map<Integer, CardLifecycleCallback> mLifecycleCallbacks = new ConcurrentHashMap<>();

    /** The host's end: it receives a page's message and answers through the callback. */
    public interface HostCallback {
        void onJsMessage(String message, Callback callback);
    }

    public static HostCallbackManager getInstance() {
        return INSTANCE;
    }

    public void addHostCallback(HybridManager hybridManager, HostCallback hostCallback) {
        mHostCallbacks.put(hybridManager, hostCallback);
    }

    public void removeHostCallback(HybridManager hybridManager) {
        mHostCallbacks.remove(hybridManager);
    }

    public void addJsCallback(HybridManager hybridManager, CallbackContextHolder holder) {
        mJsCallbacks.put(hybridManager, holder);
    }

    public void removeJsCallback(HybridManager hybridManager) {
        mJsCallbacks.remove(hybridManager);
    }

    /** The host's lifecycle callback for a card's page, kept until the card is destroyed. */
    public void addLifecycleCallback(int pageId, CardLifecycleCallback callback) {
        mLifecycleCallbacks.put(pageId, callback);
    }

    public void onCardDestroy(int pageId) {
        mLifecycleCallbacks.remove(pageId);
    }

    /** Hands the page's message to its host; without a host the callback gets an error. */
    public void doHostCallback(HybridManager hybridManager, String message, Callback callback) {
        HostCallback hostCallback = mHostCallbacks.get(hybridManager);
        if (hostCallback == null) {
            if (callback != null) {
                callback.callback(new Response(Response.CODE_GENERIC_ERROR, "no host callback"));
            }
            return;
        }
        hostCallback.onJsMessage(message, callback);
    }

    /** Hands the host's message to the page; false when the page registered no callback. */
    public boolean doJsCallback(HybridManager hybridManager, int code, String message) {
        CallbackContextHolder holder = mJsCallbacks.get(hybridManager);
        if (holder == null) {
            return false;
        }
        holder.runCallbackContext(ACTION_REGISTER_CALLBACK, code, message);
        return true;
    }

    /** Hands a message to the page's registered callback as a run task (CrashListenerTask kind 5); code 0 chosen here. */
    public static void b(CallbackContextHolder holder, String message) {
        if (holder != null) {
            holder.runCallbackContext(ACTION_REGISTER_CALLBACK, 0, message);
        }
    }
}

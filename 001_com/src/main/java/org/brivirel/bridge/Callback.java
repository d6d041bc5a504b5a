package org.brivirel.bridge;

import java.util.Map;

/**
 * The JS side's callback of one bridge call. A response given to it goes to the page through the
 * ExtensionManager under the call's callback id.
 */
public class Callback implements ICallback {

    /**
     * Extra values a feature adds to the report of this call; null when the call is not
     * reported.
     */
    public Map<String, String> apiReport;

    private final ExtensionManager mManager;
    private final String mJsCallback;
    private final Extension.Mode mMode;
    private boolean mInBackground;

    public Callback(ExtensionManager manager, String jsCallback, Extension.Mode mode) {
        mManager = manager;
        mJsCallback = jsCallback;
        mMode = mode;
    }

    @Override
    public void callback(Response response) {
        if (mManager != null) {
            mManager.callback(response, mJsCallback);
        }
    }

    /**
     * For a call that answers more than once; the flag tells whether this is the last answer.
     * Each answer goes to the page all the same.
     */
    public void callback(Response response, boolean isLast) {
        callback(response);
    }

    public String getJsCallback() {
        return mJsCallback;
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    /** Set when the answer is made while the app is in the background. */
    public void setInBackground(boolean inBackground) {
        mInBackground = inBackground;
    }

    /** False when the page gave no callback id, which also means it is unsubscribing. */
    public boolean isValid() {
        return ExtensionManager.isValidCallback(mJsCallback);
    }
}

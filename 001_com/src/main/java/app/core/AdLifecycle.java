package app.core;

import android.view.View;

/**
 * Callbacks of a native template ad: load (as an AdLoadListener), render, show, click and close.
 */
public interface AdLifecycle extends AdLoadListener {
    void onAdSuccess();

    void onAdFailed(int errorCode, String msg);

    void onRenderSuccess();

    void onRenderFailed(int errorCode, String msg);

    void onAdClick(View view);

    void onAdClose();

    void onAdShow();
}

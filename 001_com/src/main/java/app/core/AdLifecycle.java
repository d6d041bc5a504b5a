package app.core;

import android.view.View;

/**
 * Callbacks of a native template ad: load, render, show, click and close.
 */
public interface AdLifecycle {
    void onAdSuccess();

    void onAdFailed(int errorCode, String msg);

    void onRenderSuccess();

    void onRenderFailed(int errorCode, String msg);

    void onAdClick(View view);

    void onAdClose();

    void onAdShow();
}

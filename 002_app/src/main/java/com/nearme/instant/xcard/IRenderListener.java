package com.nearme.instant.xcard;

/** Hears how a card's render goes. */
public interface IRenderListener {
    boolean onRenderFailed(int errorCode, String msg);

    void onRenderSuccess();

    boolean onRenderProgress();

    void onRenderException(int errorCode, String msg);

    void onRouter(String url);
}

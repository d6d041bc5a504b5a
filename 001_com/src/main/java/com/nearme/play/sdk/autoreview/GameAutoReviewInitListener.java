/*
 * Callback for the outcome of auto-review initialisation; code 0 means success.
 */
package com.nearme.play.sdk.autoreview;

public interface GameAutoReviewInitListener {

    /**
     *
     * @param code 0：成功
     *
     */
    void onInitResult(int code,String message);
}

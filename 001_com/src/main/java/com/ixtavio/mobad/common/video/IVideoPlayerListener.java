/*
 * Callback interface that receives video playback events, from prepare and start through
 * buffering, pause, completion and errors.
 */
package com.ixtavio.mobad.common.video;

import java.util.Map;

public interface IVideoPlayerListener {

    /**
     * Keys for the map passed to onError.
     */
    String ERROR_CODE = "errorCode";
    String ERROR_MSG = "errorMsg";
    String ERROR_TYPE = "errorType";

    void onPrepare();

    void onComplete();

    void onResume();

    void onPause();

    void onStart();

    void onError(Map<String, String> errMsg);

    void onRenderFirstFrame();

    void onBufferingStart();

    void onBufferingEnd();

}

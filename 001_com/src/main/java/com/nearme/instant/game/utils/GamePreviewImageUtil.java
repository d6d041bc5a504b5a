/*
 * Reports the outcome of an image preview to native code: success sends true, while cancel and
 * failure both send false.
 */
package com.nearme.instant.game.utils;

import com.nearme.instant.game.InstantGameHandle;
import com.nearme.instant.game.JNI;

public class GamePreviewImageUtil implements InstantGameHandle.GamePreviewImageHandle {
    @Override
    public void success() {
        JNI.onPreviewImageComplete(true);
    }

    @Override
    public void cancel() {
        JNI.onPreviewImageComplete(false);
    }

    @Override
    public void failure() {
        JNI.onPreviewImageComplete(false);
    }

}

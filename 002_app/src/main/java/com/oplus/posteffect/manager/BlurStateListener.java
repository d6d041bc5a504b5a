/*
 * Callbacks that report a finished blur with its buffer size, and the release or removal of a blur
 * by an int argument.
 */
package com.oplus.posteffect.manager;

import com.oplus.posteffect.image.BlurImage;

public interface BlurStateListener {
    void onBlurComplete(int type, BlurImage blurImage, int bufferWidth, float bufferHeight);

    void onBlurReleased(int blurImage);

    void onBlurRemoved(int blurImage);
}

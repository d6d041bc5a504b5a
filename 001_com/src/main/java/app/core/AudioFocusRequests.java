/*
 * Creates a fresh AudioFocusRequest.Builder for the given focus-gain constant.
 */
package app.core;

import android.media.AudioFocusRequest;

public final class AudioFocusRequests {

    public static AudioFocusRequest.Builder newBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}

/*
 * Returns a new default android.media.PlaybackParams on each create() call.
 */
package app.core;

import android.media.PlaybackParams;

public final class PlaybackParamsFactory {

    public static PlaybackParams create() {
        return new PlaybackParams();
    }

}

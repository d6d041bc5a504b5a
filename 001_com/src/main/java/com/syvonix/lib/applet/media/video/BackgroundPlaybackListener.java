package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told when an IPlayer goes into or out of background playback. */
public interface BackgroundPlaybackListener extends IInterface {

    void onBackgroundModeChange(IPlayer player, boolean isInBackgroundPlayback);
}

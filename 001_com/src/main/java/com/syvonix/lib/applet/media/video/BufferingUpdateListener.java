package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told how much of an IPlayer's source is buffered (percent). */
public interface BufferingUpdateListener extends IInterface {

    void onBufferingUpdate(IPlayer player, int percent);
}

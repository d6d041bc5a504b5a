package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told when an IPlayer's seek is done. */
public interface SeekCompleteListener extends IInterface {

    void onSeekComplete(IPlayer player);
}

package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told an IPlayer's info codes (the platform player's MEDIA_INFO_*). */
public interface InfoListener extends IInterface {

    void onInfo(IPlayer player, int what, int extra);
}

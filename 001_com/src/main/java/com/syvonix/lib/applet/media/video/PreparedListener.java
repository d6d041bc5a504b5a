package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told when an IPlayer is prepared. */
public interface PreparedListener extends IInterface {

    void onPrepared(IPlayer player);
}

package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told an IPlayer's errors (the platform player's what/extra). */
public interface ErrorListener extends IInterface {

    void onError(IPlayer player, int what, int extra);
}

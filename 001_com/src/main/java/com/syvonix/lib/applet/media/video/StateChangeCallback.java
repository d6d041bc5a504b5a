package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told of each state change of an IPlayer (states as IPlayer lists them). */
public interface StateChangeCallback extends IInterface {

    void onStateChanged(IPlayer player, int state);
}

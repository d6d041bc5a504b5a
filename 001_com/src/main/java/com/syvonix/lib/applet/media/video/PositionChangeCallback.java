package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told the playing position (and duration, both in ms) while an IPlayer plays. */
public interface PositionChangeCallback extends IInterface {

    void onPositionUpdate(IPlayer player, int position, int duration);
}

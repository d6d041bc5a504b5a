package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told when an IPlayer has played to the end. */
public interface CompletionListener extends IInterface {

    void onCompletion(IPlayer player);
}

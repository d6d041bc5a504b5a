package com.syvonix.lib.applet.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Told once when the prepare it was handed with (IPlayer.prepareAsyncWithCallback) is done. */
public interface PrepareCallback extends IInterface {

    void onPrepared();

    /** A callback in this process: its binder is itself; onPrepared does nothing until overridden. */
    class PrepareCallbackAdapter extends Binder implements PrepareCallback {

        @Override
        public void onPrepared() {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

package com.syvonix.lib.applet.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The player service's binder (PlayerService.onBind): hands out the player of an app's page. */
public interface c extends IInterface {

    IPlayer getPlayer(String appId, int pageId, String playerId);

    /** Base of the service's binder; the service runs in this process, so asInterface gives it back. */
    abstract class Stub extends Binder implements c {

        public Stub() {
            attachInterface(this, c.class.getName());
        }

        public static c asInterface(IBinder binder) {
            return binder == null ? null : (c) binder.queryLocalInterface(c.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

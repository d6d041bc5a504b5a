package com.syvonix.lib.applet.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The player service's binder (PlayerService.onBind): hands out the player of an app's page. */
public interface IPlayerService extends IInterface {

    IPlayer getPlayer(String appId, int pageId, String playerId);

    /** Base of the service's binder; the service runs in this process, so asInterface gives it back. */
    abstract class Stub extends Binder implements IPlayerService {
        private static final String DESCRIPTOR = "com.syvonix.lib.applet.media.video.c";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerService asInterface(IBinder binder) {
            return binder == null ? null : (IPlayerService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

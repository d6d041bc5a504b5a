/*
 * Handler that receives media-controller events on a given Looper and passes some of them to an
 * AudioPlaybackController. message.what selects the event, and message.obj carries a payload cast
 * to the type that case expects. Codes 1, 2, 3 and 8 call a callback method. The other listed
 * codes only cast or check their payload. Codes not listed, such as 10, are dropped.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public final class MediaCallbackHandler extends Handler {
    public final ControllerCallback callbacks;
    /**
     * Starts false; while false every delivered message is consumed and ignored, so events sent
     * before it is set are lost, not queued.
     */
    public boolean started = false;

    public MediaCallbackHandler(AudioPlaybackController audioPlaybackController, Looper looper) {
        super(looper);
        this.callbacks = audioPlaybackController;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        if (this.started) {
            int i = message.what;
            ControllerCallback controllerCallback = this.callbacks;
            switch (i) {
                case 1:
                    // The message's data bundle is checked before the id is delivered; obj must be
                    // a String or null.
                    MediaBundleUtils.checkBundle(message.getData());
                    controllerCallback.onMediaIdChanged((String) message.obj);
                    return;
                case 2:
                    controllerCallback.onPlaybackStateChanged((PlaybackStateCompat) message.obj);
                    return;
                case 3:
                    controllerCallback.onMetadataChanged((MediaMetadataCompat) message.obj);
                    return;
                case 4:
                    // Codes 4 to 7 cast their payload even though nothing is forwarded, so a
                    // payload of the wrong type still throws ClassCastException.
                    ReservedBase reservedBase = (ReservedBase) message.obj;
                    controllerCallback.getClass();
                    return;
                case 5:
                    List list = (List) message.obj;
                    controllerCallback.getClass();
                    return;
                case 6:
                    CharSequence charSequence = (CharSequence) message.obj;
                    controllerCallback.getClass();
                    return;
                case 7:
                    MediaBundleUtils.checkBundle((Bundle) message.obj);
                    controllerCallback.getClass();
                    return;
                case 8:
                    controllerCallback.onSessionDestroyed();
                    return;
                // A null or non-Integer payload throws here while unboxing or casting.
                case 9:
                    ((Integer) message.obj).intValue();
                    controllerCallback.getClass();
                    return;
                case 11:
                    ((Boolean) message.obj).booleanValue();
                    controllerCallback.getClass();
                    return;
                case 12:
                    ((Integer) message.obj).intValue();
                    controllerCallback.getClass();
                    return;
                case 13:
                    controllerCallback.getClass();
                    return;
                default:
                    return;
            }
        }
    }
}

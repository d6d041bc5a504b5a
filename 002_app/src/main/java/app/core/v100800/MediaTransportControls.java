/*
 * MediaControllerImpl variant that wraps the framework MediaController's transport controls in a
 * TransportControlsImpl adapter whenever they are requested.
 */
package app.core.v100800;

import android.content.Context;
import android.media.session.MediaController;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class MediaTransportControls extends MediaControllerImpl {
    public MediaTransportControls(Context context, MediaSessionCompat$Token mediaSessionCompat$Token) {
        super(context, mediaSessionCompat$Token);
    }

    @Override
    public final android.support.v4.media.session.TransportControls getTransportControls() {
        MediaController.TransportControls transportControls = this.mediaController.getTransportControls();
        // Each call makes a new wrapper; when the framework controller returns no transport
        // controls, null is returned in place of an adapter.
        if (transportControls != null) {
            return new TransportControlsImpl(transportControls);
        }
        return null;
    }
}

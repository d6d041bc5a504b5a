/*
 * Media controller subclass whose f() wraps the platform transport controls in a DownloadCallback.
 */
package app.core.v100800;

import android.content.Context;
import android.media.session.MediaController;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class MediaControllerImpl extends android.support.v4.media.session.a_2 {
    public MediaControllerImpl(Context context, MediaSessionCompat$Token token) {
        super(context, token);
    }

    @Override
    public android.support.v4.media.session.b f() {
        MediaController.TransportControls transportControls = this.a.getTransportControls();
        // Returns null when the platform supplies no transport controls, so callers must handle a
        // null result.
        return transportControls != null ? new DownloadCallback(transportControls) : null;
    }
}

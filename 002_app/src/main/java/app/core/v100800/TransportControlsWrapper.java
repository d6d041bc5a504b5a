/*
 * DownloadCallback built from media transport controls, which are passed straight to the
 * superclass constructor; it adds no members.
 */
package app.core.v100800;

import android.media.session.MediaController;

public final class TransportControlsWrapper extends DownloadCallback {
    public TransportControlsWrapper(MediaController.TransportControls transportControls) {
        super(transportControls);
    }
}

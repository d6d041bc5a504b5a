/*
 * Commands a presenter sends to the view layer; by extending IMediaListener the same object also
 * receives playback events from the media creative it drives.
 */
package com.ixtavio.mobad.nativead.widget.nt;

import android.view.View;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.ui.media.IMediaListener;

public interface INativeMediaWidget extends IMediaListener {

    void showInitCover(AdItemData adItemData);

    void playVideo(AdItemData adItemData, String usePlayer);
    void playVideoWithoutCheckPlaying(AdItemData adItemData, String usePlayer);

    void pauseVideo();
    void resumeVideo();
    void releaseVideo();
    void switchVolumeStatus(boolean enable);
    View getMediaView();
}

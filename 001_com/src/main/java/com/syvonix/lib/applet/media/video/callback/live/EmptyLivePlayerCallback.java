/*
 * A no-op live player callback whose seven methods all discard what they receive. It suits calls
 * that require an ILivePlayer.Callback but have no use for net status, full-screen, state, volume,
 * object-fit or picture-in-picture notifications.
 */
package com.syvonix.lib.applet.media.video.callback.live;

import com.syvonix.lib.applet.interfaces.ILivePlayer;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EmptyLivePlayerCallback implements ILivePlayer.Callback {
    @Override
    public void onNetStatus(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onFullScreenChange(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onStateChange(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onAudioVolumeNotify(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onObjectFit(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onEnterPictureInPicture() {
    }

    @Override
    public void onLeavePictureInPicture() {
    }
}

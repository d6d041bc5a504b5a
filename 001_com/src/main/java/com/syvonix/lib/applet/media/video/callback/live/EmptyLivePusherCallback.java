/*
 * A no-op live pusher callback. All seven methods do nothing with what they receive: state, net
 * status, audio volume, background music start, progress and completion, and errors. It can be
 * passed wherever an ILivePusher.Callback is required but no reaction is wanted.
 */
package com.syvonix.lib.applet.media.video.callback.live;

import com.syvonix.lib.applet.interfaces.ILivePusher;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EmptyLivePusherCallback implements ILivePusher.Callback {
    @Override
    public void onStateChange(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onNetStatus(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onAudioVolumeNotify(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onBgmStart() {
    }

    @Override
    public void onBgmProgress(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onBgmComplete() {
    }

    @Override
    public void onError(@NotNull Map<String, ? extends Object> data) {
    }
}

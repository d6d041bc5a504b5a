/*
 * Wraps one live player, its view and its page so that picture-in-picture can be driven for a
 * host. Start, stop and close are forwarded to PlayerWindowManager keyed by the host, and start
 * only goes through after setPipEnabled(true). Play and stop commands go through an event handler
 * built from the player, the host's Activity, the native view ID and the view, and they are
 * skipped when the player or view is null. computeCacheKey derives a key once from the page path
 * and stream source. The static ...Defaults helpers fill in omitted arguments chosen by bit 0 of a
 * mask.
 */
package com.syvonix.lib.applet.media.video.callback.live;

import kotlin.collections.MapsKt;

import android.view.View;

import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.interfaces.ILivePlayer;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.media.video.callback.EmptyNativeViewCallback;
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager;
import com.syvonix.lib.applet.model.LivePlayerParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;
import com.syvonix.lib.applet.utils.HashUtil2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LivePlayerPipController {
    @NotNull
    private final Host host;
    @Nullable
    private final ILivePlayer livePlayer;
    @Nullable
    private final View view;
    @Nullable
    private final PageCore pageCore;
    /**
     * Empty until computeCacheKey runs; after that it never changes, because computeCacheKey only
     * writes it while it is still empty.
     */
    @NotNull
    private String cacheKey;

    /**
     * Both flags start false; pipEnabled gates startPipMode, while keepAlive is only stored here
     * and read back through isKeepAlive.
     */
    private boolean pipEnabled;
    private boolean keepAlive;

    public LivePlayerPipController(
            @NotNull Host host,
            @Nullable ILivePlayer livePlayer,
            @Nullable View view,
            @Nullable PageCore pageCore) {
        this.host = host;
        this.livePlayer = livePlayer;
        this.view = view;
        this.pageCore = pageCore;

        cacheKey = "";
    }

    public final void setPipEnabled(boolean pipEnabled) {
        this.pipEnabled = pipEnabled;
    }

    public final void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @NotNull
    public final Host getHost() {
        return host;
    }

    @Nullable
    public final ILivePlayer getLivePlayer() {
        return livePlayer;
    }

    @Nullable
    public final LivePlayerParams getLivePlayerParams() {
        return livePlayer != null ? livePlayer.getLivePlayerParams() : null;
    }

    @Nullable
    public final String getNativeViewId() {
        // Null when there is no player or the player has no show-view params.
        ShowNativeViewParams params = livePlayer != null ? livePlayer.getShowNativeViewParams() : null;
        return params != null ? params.getNativeViewId() : null;
    }

    public final boolean isInPipMode() {
        // PiP state lives in PlayerWindowManager and is looked up by host; this object does not
        // track it.
        return PlayerWindowManager.INSTANCE.isLivePlayerInPipMode(host);
    }

    public final void stopLivePlayer() {
        // Nothing is sent when the view or player is null; the stop carries an empty argument map,
        // and its result goes to a no-op callback.
        ILivePlayer.EventHandler eventHandler = createEventHandler();
        if (eventHandler != null) {
            eventHandler.liveplayerStop(MapsKt.emptyMap(), new EmptyNativeViewCallback());
        }
    }


    public static void stopPipModeDefaults(LivePlayerPipController livePlayerPipController, LivePlayerPipController livePlayerPipController2, int i, Object obj) {
        // A set bit 0 marks the destination as omitted, which makes it null; obj is never read.
        // For example, mask 1 stops PiP with no destination, while mask 0 passes the given
        // controller through.
        if ((i & 1) != 0) {
            livePlayerPipController2 = null;
        }
        livePlayerPipController.stopPipMode(livePlayerPipController2);
    }

    public final void computeCacheKey() {
        // Computed at most once. For example, page path "pages/live" and src "s1" hash the text
        // "pages/lives1". A missing page or missing params adds the text "null" through string
        // concatenation, so an absent src hashes "pages/livenull".
        if (!(cacheKey.length() > 0)) {
            PageCore pageCore = this.pageCore;
            LivePlayerParams livePlayerParams = getLivePlayerParams();
            cacheKey = HashUtil2.getMD5String((pageCore != null ? pageCore.getPath() : null)
                    + (livePlayerParams != null ? livePlayerParams.getSrc() : null));
        }
    }

    public final void playLivePlayer(boolean force) {
        ILivePlayer.EventHandler eventHandler = createEventHandler();
        if (eventHandler != null) {
            LivePlayerParams livePlayerParams = getLivePlayerParams();
            // Plays when forced, or when autoplay is not Boolean.TRUE (false or null); with
            // autoplay true and force false, nothing is sent.
            if (livePlayerParams != null && (force || !Boolean.TRUE.equals(livePlayerParams.getAutoplay()))) {
                eventHandler.livePlayerPlay(MapsKt.emptyMap(), new EmptyNativeViewCallback());
            }
        }
    }

    public final void startPipMode(boolean allowCustom) {
        // Does nothing unless setPipEnabled(true) was called first.
        if (pipEnabled) {
            PlayerWindowManager.INSTANCE.startLivePlayerPipMode(this, allowCustom);
        }
    }

    public final void stopPipMode(@Nullable LivePlayerPipController destLivePlayerPipController) {
        // A null destination is accepted; it is what stopPipModeDefaults passes when its mask bit
        // is set.
        PlayerWindowManager.INSTANCE.stopLivePlayerPipMode(host, destLivePlayerPipController);
    }

    public static void startPipModeDefaults(LivePlayerPipController livePlayerPipController, boolean z, int i, Object obj) {
        // An omitted allowCustom (mask bit 0 set) defaults to true.
        if ((i & 1) != 0) {
            z = true;
        }
        livePlayerPipController.startPipMode(z);
    }

    public final void closePipMode() {
        PlayerWindowManager.INSTANCE.closeLivePlayerPipMode(host);
    }

    public static void playLivePlayerDefaults(LivePlayerPipController livePlayerPipController, boolean z, int i, Object obj) {
        // An omitted force defaults to false, so playback then depends on the autoplay check.
        if ((i & 1) != 0) {
            z = false;
        }
        livePlayerPipController.playLivePlayer(z);
    }

    private ILivePlayer.EventHandler createEventHandler() {
        // Both the view and the player are needed to build a handler, and each call creates a new
        // one instead of reusing an earlier handler.
        if (view != null && livePlayer != null) {
            ShowNativeViewParams showNativeViewParams = livePlayer.getShowNativeViewParams();
            return livePlayer.onCreateEventHandler(host.getActivity(), showNativeViewParams.getNativeViewId(), view);
        }
        return null;
    }

    @Nullable
    public final View getView() {
        return view;
    }

    @Nullable
    public final PageCore getPageCore() {
        return pageCore;
    }

    @NotNull
    public final String getCacheKey() {
        return cacheKey;
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }
}

/*
 * Sends an onVideoSeeked custom_event_onVideoEvent message to the page after a seek, with the
 * player ID and the current position.
 */
package com.syvonix.lib.applet.media.video.orientation;

import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.media.video.player.VideoPlayer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeekedListener implements VideoPlayer.PreparedListener {

    @NotNull
    private final PageCore pageCore;

    public SeekedListener(@NotNull PageCore pageCore) {
        this.pageCore = pageCore;
    }

    @Override
    public void onSeeked(@NotNull VideoPlayer player) {
        try {
            PageCore pageCore = this.pageCore;
            // The position is divided by 1000 without a float literal, unlike the duration in
            // StateListener; if getCurrentPosition is integral, 12500 becomes 12 and the fraction
            // is dropped.
            String obj = new JSONObject()
                    .put("eventName", "onVideoSeeked")
                    .put("videoPlayerId", player.getPlayerId())
                    .put("position", player.getCurrentPosition() / 1000)
                    .toString();

            pageCore.sendToPageBridge("custom_event_onVideoEvent", obj);
        } catch (JSONException e) {
            // passed on unchecked, unwrapped
            throw SeekedListener.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Lets the checked JSONException escape unwrapped, through an unchecked cast to the inferred
     * type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

/*
 * Reports a VideoPlayer error to the page as an onVideoError custom_event_onVideoEvent message. It
 * carries only the player ID and the message; the numeric what and extra codes are not sent.
 */
package com.syvonix.lib.applet.media.video.orientation;

import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.media.video.player.VideoPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorListener implements VideoPlayer.ErrorListener {

    @NotNull
    private final PageCore pageCore;

    public ErrorListener(@NotNull PageCore pageCore) {
        this.pageCore = pageCore;
    }


    @Override
    public void onError(@NotNull VideoPlayer player, int what, int extra, @Nullable String errMsg) {
        try {
            // A null errMsg leaves the errMsg key out, since org.json's put removes the mapping
            // for a null value.
            String obj = new JSONObject()
                    .put("eventName", "onVideoError")
                    .put("videoPlayerId", player.getPlayerId())
                    .put("errMsg", errMsg)
                    .toString();

            this.pageCore.sendToPageBridge("custom_event_onVideoEvent", obj);
        } catch (JSONException e) {
            // passed on unchecked, unwrapped
            throw ErrorListener.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Rethrows the checked exception as it is, through an unchecked cast to the inferred type T.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

/*
 * Translates VideoPlayer playback state codes into page events. Codes 2 through 7 each map to one
 * named event, every event gets the player ID added, and the result goes out on
 * custom_event_onVideoEvent. Any other code is dropped without a message.
 */
package com.syvonix.lib.applet.media.video.orientation;

import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.media.video.player.VideoPlayer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class StateListener implements VideoPlayer.ProgressListener {

    @NotNull
    private final PageCore pageCore;

    public StateListener(@NotNull PageCore pageCore) {
        this.pageCore = pageCore;
    }

    @Override
    public void onStateChanged(@NotNull VideoPlayer player, int playbackState) {
        try {
            // maps player states to page video events
            JSONObject obj;
            // Codes 5 and 6 share onVideoPause; a code outside 2 to 7 leaves obj null, so nothing
            // is sent.
            switch (playbackState) {
                case 3:
                    // The duration is divided by 1000F, which gives fractional seconds: 90500
                    // becomes 90.5.
                    obj = new JSONObject()
                            .put("eventName", "onVideoLoadedMetaData")
                            .put("width", player.getVideoWidth())
                            .put("height", player.getVideoHeight())
                            .put("duration", Float.valueOf(player.getDuration() / 1000F));
                    break;
                case 4:
                    obj = new JSONObject()
                            .put("eventName", "onVideoPlay");
                    break;
                case 5:
                case 6:
                    obj = new JSONObject()
                            .put("eventName", "onVideoPause");
                    break;
                case 7:
                    obj = new JSONObject()
                            .put("eventName", "onVideoEnded");
                    break;
                case 2:
                    // Called before the preloaded event is built and sent, so anything it sends to
                    // the page arrives first.
                    VideoInfoListener.Companion.sendVideoInfo(this.pageCore, player);
                    obj = new JSONObject()
                            .put("eventName", "onVideoPreloadedMetaData");
                    break;
                default:
                    obj = null;
                    break;
            }

            String jsonString;
            if (obj != null) {
                // Added here once instead of in each case, so every mapped event carries
                // videoPlayerId.
                obj.put("videoPlayerId", player.getPlayerId());
                jsonString = obj.toString();
                pageCore.sendToPageBridge("custom_event_onVideoEvent", jsonString);
            }
        } catch (JSONException e) {
            // passed on unchecked, unwrapped
            throw StateListener.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Rethrows the checked exception unwrapped, since T is inferred as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

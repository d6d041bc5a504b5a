/*
 * Forwards each controls show/hide toggle from a VideoPlayer2 to the page as a
 * custom_event_onVideoEvent JSON message holding the event name, the player ID and the show flag.
 */
package com.syvonix.lib.applet.media.video.orientation;

import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.media.video.VideoControls;
import com.syvonix.lib.applet.media.video.player.VideoPlayer2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsToggleListener implements VideoControls.ControlsListener {

    @NotNull
    private final PageCore pageCore;

    public ControlsToggleListener(@NotNull PageCore pageCore) {
        this.pageCore = pageCore;
    }

    @Override
    public void onControlsToggled(@NotNull VideoPlayer2 player, boolean show) {
        try {
            // The player ID comes from the defaults helper with mask 1, so its boolean argument
            // takes the callee's default rather than the false written here.
            this.pageCore.sendToPageBridge("custom_event_onVideoEvent", new JSONObject()
                    .put("eventName", "onVideoControlsToggle")
                    .put("videoPlayerId", VideoPlayer2.getPlayerIdDefault(player, false, 1, null))
                    .put("show", show)
                    .toString());
        } catch (JSONException e) {
            // passed on unchecked, unwrapped
            throw ControlsToggleListener.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the checked JSONException is rethrown
     * unchanged without a throws clause; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

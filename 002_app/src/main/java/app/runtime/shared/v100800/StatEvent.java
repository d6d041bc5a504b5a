package app.runtime.shared.v100800;

import app.core.v100800.Logger2;
import app.core.v100800.TrackListener;

/** Told how a lite card's exposure event ended; nothing waits for it, so a refusal is only logged. */
public final class StatEvent implements TrackListener {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger2.error("stat_jits", "card exposure event refused: code=" + code + ", msg=" + msg);
    }
}

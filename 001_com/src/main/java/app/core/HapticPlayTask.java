/*
 * Runnable that plays one haptic effect at a given intensity through the player held by a
 * HapticManager, and only logs a warning when that player is absent.
 */
package app.core;

import android.util.Log;

public class HapticPlayTask implements Runnable {
    public final HapticManager utils;
    public final int effectId;
    public final int intensity;

    public HapticPlayTask(HapticManager utils, int effectId, int intensity) {
        this.utils = utils;
        this.effectId = effectId;
        this.intensity = intensity;
    }

    @Override
    public void run() {
        if (HapticManager.getPlayer(utils) == null) {
            Log.w("AACHapticUtils", "mPlayer == null");
            return;
        }
        HapticManager.getPlayer(utils).play(effectId, intensity);
    }
}

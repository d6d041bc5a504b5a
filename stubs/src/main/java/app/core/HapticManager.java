// Stand-in for the device's haptic helper (AACHapticUtils, a vibrator-motor SDK not in this build): this device has
// no haptic player, so getPlayer answers null and the haptic tasks play nothing.
package app.core;

public class HapticManager {

    /** The device's haptic player: one effect, or a pattern of amplitudes and timings. */
    public interface Player {
        void play(int effectId, int intensity);

        void play(int[] amplitudes, int[] timings, int[] indexes, boolean repeat, int repeatIndex);
    }

    public static Player getPlayer(HapticManager manager) {
        return null;
    }
}

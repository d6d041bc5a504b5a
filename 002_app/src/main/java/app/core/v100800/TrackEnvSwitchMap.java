/*
 * Maps TrackEnv ordinals to switch case numbers. TEST gets 1 and every other constant keeps 0, and
 * the table is sized to the enum so any ordinal indexes it.
 */
package app.core.v100800;

import com.oplus.nearx.track.internal.common.TrackEnv;

public abstract class TrackEnvSwitchMap {
    public static final int[] $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv;

    static {
        int[] map = new int[TrackEnv.values().length];
        map[TrackEnv.TEST.ordinal()] = 1;
        $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv = map;
    }
}

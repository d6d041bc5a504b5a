/*
 * Builds a lookup from ScaleType ordinals to branch numbers 1 to 3, used by switch statements on
 * ScaleType.
 */
package app.core.v100800;

import com.tencent.qgame.animplayer.util.ScaleType;

public abstract class ScaleTypeMapping {
    /**
     * Sized to the enum's length, so constants not listed map to 0.
     */
    public static final int[] $SwitchMap$com$tencent$qgame$animplayer$util$ScaleType = new int[ScaleType.values().length];

    static {
        $SwitchMap$com$tencent$qgame$animplayer$util$ScaleType[ScaleType.FIT_XY.ordinal()] = 1;
        $SwitchMap$com$tencent$qgame$animplayer$util$ScaleType[ScaleType.FIT_CENTER.ordinal()] = 2;
        $SwitchMap$com$tencent$qgame$animplayer$util$ScaleType[ScaleType.CENTER_CROP.ordinal()] = 3;
    }
}

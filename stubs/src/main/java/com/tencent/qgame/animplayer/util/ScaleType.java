// Stand-in for com.tencent.qgame.animplayer.util.ScaleType of Tencent's VAP animation player (no registry serves it): the values callers use.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}

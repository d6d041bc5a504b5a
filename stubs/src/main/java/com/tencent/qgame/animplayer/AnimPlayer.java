// Stand-in for Tencent's VAP animation player (no registry serves it): the members TaskRunnable3 calls.
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.plugin.AnimPluginManager;

/** The player a decoder belongs to: its plugins (n) and whether its threads end with it (h_2). */
public class AnimPlayer {
    public final AnimPluginManager n = new AnimPluginManager();
    public boolean h_2;
}

// Stand-in for Tencent's VAP animation player (no registry serves it): the members TaskRunnable3 calls.
package com.tencent.qgame.animplayer.plugin;

import java.util.ArrayList;
import java.util.List;

public class AnimPluginManager {
    public final List<Object> plugins = new ArrayList<>();
}

// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppBgMusicPlayer of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppBgMusicPlayer.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBgMusicPlayer;

public class DefaultSwanAppBgMusicPlayer implements ISwanAppBgMusicPlayer {
    private static final DefaultSwanAppBgMusicPlayer INSTANCE = new DefaultSwanAppBgMusicPlayer();

    public static DefaultSwanAppBgMusicPlayer get() {
        return INSTANCE;
    }
}

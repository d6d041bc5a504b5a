package com.ixtavio.mobad.utils;

/**
 * 广告SDK运行类型: whether the SDK runs inside the quick-game engine (set by the engine's ad
 * service at start-up).
 */
public final class MobadTypeUtils {

    private static volatile boolean sIsQuickGame;

    private MobadTypeUtils() {
    }

    public static void setIsQuickGame(boolean isQuickGame) {
        sIsQuickGame = isQuickGame;
    }

    public static boolean isQuickEngine() {
        return sIsQuickGame;
    }
}

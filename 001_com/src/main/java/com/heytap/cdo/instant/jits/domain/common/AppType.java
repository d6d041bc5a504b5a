/*
 * Maps the int codes 1 and 2 to APP and GAME, each with a Chinese description; getType converts a
 * code and isValid tests an Integer.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * App类型
 */
public enum AppType {

    APP(1, "应用"), GAME(2, "游戏");

    private int mode;
    private String desc;

    AppType(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    /**
     * Returns null for any code other than 1 or 2, for example 3.
     */
    public static AppType getType(int mode) {

        if (APP.getMode() == mode) {
            return APP;
        }

        if (GAME.getMode() == mode) {
            return GAME;
        }

        return null;
    }

    public String getDesc() {
        return desc;
    }

    public int getMode() {
        return mode;
    }

    public static boolean isValid(Integer appType) {
        // Null is rejected first since the == below unboxes appType.
        if (appType == null) {
            return false;
        }
        for (AppType value : AppType.values()) {
            if (value.mode == appType) {
                return true;
            }
        }
        return false;
    }
}

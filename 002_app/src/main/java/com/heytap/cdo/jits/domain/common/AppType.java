/*
 * Application kinds, each with an integer mode and a description string; isValid checks a nullable
 * code, and getType maps a code to its constant.
 */
package com.heytap.cdo.jits.domain.common;

public enum AppType {

    APP(1, "应用"),
    GAME(2, "游戏");

    private String desc;

    private int mode;

    AppType(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Null is rejected up front, since comparing it with tmp.mode would unbox it and throw.
     */
    public static boolean isValid(Integer type) {
        if (type == null) {
            return false;
        }

        for (AppType tmp : AppType.values()) {
            if (tmp.mode == type) {
                return true;
            }
        }

        return false;

    }

    /**
     * Tests the two constants one by one, so a new constant needs its own branch here; any other
     * mode, such as 3, returns null.
     */
    public static AppType getType(int mode) {
        if (AppType.APP.getMode() == mode) {
            return AppType.APP;
        } else if (AppType.GAME.getMode() == mode) {
            return AppType.GAME;
        }
        return null;

    }
}

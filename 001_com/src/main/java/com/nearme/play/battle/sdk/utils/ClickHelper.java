/*
 * Debounces clicks: returns true for a call within 1000 ms of the last accepted click, and
 * otherwise records the current time.
 */
package com.nearme.play.battle.sdk.utils;

public class ClickHelper {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0L < timeD && timeD < 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}

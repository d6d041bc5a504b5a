/*
 * Two material kinds; copyValues returns a fresh clone of values().
 */
package com.qq.ads.comm.plugin;

public enum MaterialType {
    MEDIA, PAGE;

    public static MaterialType[] copyValues() {
        return values().clone();
    }
}

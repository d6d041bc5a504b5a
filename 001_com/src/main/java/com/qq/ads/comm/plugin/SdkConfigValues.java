/*
 * Static getters that each call gdtadv with a fixed numeric code and a second argument of 1. Int
 * getters return getIresult directly. String getters cast getobjresult's result, which throws
 * ClassCastException if it is not a String. No getter reads the static fields, so every call goes
 * back to gdtadv.
 */
package com.qq.ads.comm.plugin;

import yaq.gdtadv;

public class SdkConfigValues {

    private static int cachedValueA;

    public static final int getFirstInt() {
        return gdtadv.getIresult(221, 1);
    }

    public static final String getFirstString() {
        return (String) gdtadv.getobjresult(222, 1);
    }

    public static final String getSecondString() {
        return (String) gdtadv.getobjresult(223, 1);
    }

    public static int getSecondInt() {
        return gdtadv.getIresult(224, 1);
    }

    public static String getThirdString() {
        return (String) gdtadv.getobjresult(225, 1);
    }

    public static String getFourthString() {
        return (String) gdtadv.getobjresult(226, 1);
    }

    private static int cachedValueB;

    public static int getThirdInt() {
        return gdtadv.getIresult(227, 1);
    }

    public static final int getFifthInt() {
        return gdtadv.getIresult(228, 1);
    }

    public static final String getFifthString() {
        return (String) gdtadv.getobjresult(229, 1);
    }
}

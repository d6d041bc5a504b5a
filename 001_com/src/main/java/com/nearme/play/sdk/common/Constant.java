/*
 * Holds SDK app id, pay channel and package constants, and derives the channel id from the device
 * brand once, keeping it in a static field.
 */
package com.nearme.play.sdk.common;

import android.content.Context;

import com.nearme.play.log.QGLog;

public class Constant {
    public static final int Instant_SDK_APPID = 20173;
    public static final int Instant_SDK_PAY_CHANNELID = 8;
    public static final String PLAY_PACKAGE_NAME = "com.nearme.play";
    public static final String OPLUS_GAMES_PACKAGE = "com.oplus.games";
    public static final String OPLUS_PLAY_PACKAGE_NAME = "com.oplus.play";

    private static int sChannelId = -1;

    /**
     * Brand checks run OP first, then RM, giving 3801, 4801 or 2801 for any other brand; the value
     * is only computed while negative, so only the first call logs it.
     */
    public static int getChannelId(Context context) {
        if (sChannelId < 0) {
            if (BrandUtil.isOPBrand(context)) {
                sChannelId = 3801;
            } else if (BrandUtil.isRMBrand()) {
                sChannelId = 4801;
            } else {
                sChannelId = 2801;
            }
            QGLog.d("InstantGameSdk", "channel=" + sChannelId);
        }
        return sChannelId;

    }
}

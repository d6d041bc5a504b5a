/*
 * Builds the error text shown to users: the code's show string followed by a ten-digit timestamp
 * to the minute, placed on a new line inside a bracketed label.
 */
package com.nearme.play.sdk.addiction.error;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AntiAdditionErrorUtil {

    private static String getAppendDateV1() {
        // The yyMMddHHmm pattern gives ten digits in the device time zone, so an eight-digit show
        // code yields eighteen characters in the label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm");
        Date date = new Date();

        return simpleDateFormat.format(date);
    }

    public static String getShowErrorInfo(@NonNull AntiAdditionErrorCode antiAdditionErrorCode) {
        return getShowInfoV1(antiAdditionErrorCode.getShowCode() + getAppendDateV1());
    }

    private static String getShowInfoV1(String errorInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("(错误代码：").append(errorInfo).append(")");

        return builder.toString();
    }

    private static String convertToR2L(String stringL2r) {
        return "";
    }
}

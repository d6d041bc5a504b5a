package com.heytap.msp.sdk.base.common.util;

import android.text.TextUtils;

/**
 * Hides most of a value before it is logged: a quarter at each end stays, the middle becomes '*'.
 */
public class TokenMaskUtil {
    public static String mask(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        int keep = value.length() / 4;
        StringBuilder builder = new StringBuilder(value.substring(0, keep));
        for (int i = keep; i < value.length() - keep; i++) {
            builder.append('*');
        }
        return builder.append(value.substring(value.length() - keep)).toString();
    }
}

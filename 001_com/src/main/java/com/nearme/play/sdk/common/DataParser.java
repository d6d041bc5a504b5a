/*
 * Converts a payment JSON string into a PayInfo bean by handing it to JsonTool.toBean.
 */
package com.nearme.play.sdk.common;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;

public class DataParser {

    public static PayInfo parserPayInfo(Context ctx, String jsonstr) {
        PayInfo payInfo = JsonTool.toBean(jsonstr, PayInfo.class);
        return payInfo;
    }

}

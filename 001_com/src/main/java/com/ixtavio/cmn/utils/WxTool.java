package com.ixtavio.cmn.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信工具类
 */
public final class WxTool {

    private WxTool() {
    }

    /**
     * The API level the installed WeChat supports, as the WeChat open SDK reads it; 0 when WeChat
     * is not installed.
     */
    public static int getWXAppSupportAPI(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        try {
            return api.getWXAppSupportAPI();
        } finally {
            api.detach();
        }
    }
}

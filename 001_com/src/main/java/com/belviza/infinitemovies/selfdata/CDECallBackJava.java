/*
 * Static callback that takes a CDE ts statistics string with a result code and, only on success,
 * passes the string on as an implicit Android broadcast.
 */
package com.belviza.infinitemovies.selfdata;

import android.content.Context;
import android.content.Intent;

import com.unicorn.common.log.f;

public class CDECallBackJava {
    /**
     * Extra key under which the ts string travels in the broadcast intent; it is also prefixed to
     * the string handed to f.c(TAG).k.
     */
    public static final String CDE_DATA_KEY = "cdets";
    public static final String CDE_REPORT_ACTION = "com.le123.ysdq.CDETSREPORT";
    public static final String TAG = "CDECallBackJava";

    /**
     * 接受到CDE的ts信息回调
     * @param context 上下文
     * @param code 0代表成功 其他失败
     * @param tsdata ts统计数据
     */
    public static void reportTs(Context context, int code, String tsdata) {
        // Any code other than 0 returns with no broadcast and no error, so context is used only on
        // this path.
        if (code == 0) {
            f.c(TAG).k(CDE_DATA_KEY + tsdata);
            Intent broadCastIntent = new Intent();
            broadCastIntent.putExtra(CDE_DATA_KEY, tsdata);
            // Receivers see the data only if they filter on this exact action string, since the
            // intent names no target component.
            broadCastIntent.setAction(CDE_REPORT_ACTION);
            context.sendBroadcast(broadCastIntent);
        }
    }
}

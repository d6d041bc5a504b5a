/*
 * Turns a caught Throwable into a string map and hands it to IService.reportException on the io
 * thread pool, merged with caller extras such as those from getExtraMap. The app id is static
 * state set by setAppId and read whenever getExtraMap runs.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.ad.service.IService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class ExceptionUtils {

    private static final String TAG = "ExceptionUtils";

    /**
     * Empty until setAppId is called; maps built before that keep the empty value.
     */
    private static String sAppId = "";

    /**
     * adPosId goes under source_posId and sPosId under third_posId; the SDK version entry is
     * always empty.
     */
    public static Map<String, String> getExtraMap(String adPosId, String sPosId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ExceptionConstants.THIRD_APP_ID, sAppId);
        //源三方广告位id
        params.put(ExceptionConstants.SOURCE_POS_ID, adPosId);
        //最终走的三方广告位ID
        params.put(ExceptionConstants.THIRD_POS_ID, sPosId);
        params.put(ExceptionConstants.THIRD_SDK_SOURCE, ExceptionConstants.THIRD_SDK_SOURCE_VALUE);
        //sdk版本设置为空
        params.put(ExceptionConstants.THIRD_SDK_VERSION, "");
        return params;
    }

    public static void notifyException(final Throwable throwable, final IService serviceRef, final Map<String, String> extraMap) {

        LogTool.e(TAG, throwable);
        // Logging happens before this check, so a null throwable or service is still logged but
        // never reported.
        if (throwable == null || serviceRef == null) {
            return;
        }
        ThreadPoolTool.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = throwable2Map(throwable);
                    if (params != null && !params.isEmpty()) {
                        if (extraMap != null && !extraMap.isEmpty()) {
                            // putAll overwrites, so an extra key equal to crash_cause or
                            // crash_stacktrace would replace the captured value.
                            params.putAll(extraMap);
                        }
                        serviceRef.reportException(params);
                    }
                } catch (Exception e) {
                    LogTool.e(TAG, e);
                }
            }
        });

    }

    private static Map<String, String> throwable2Map(Throwable throwable) {

        if (throwable != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(ExceptionConstants.CRASH_CAUSE, throwable.toString());

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            throwable.printStackTrace(pw);

            String info = sw.toString();

            //截取exception信息的前1000个字符
            if (!TextUtils.isEmpty(info) && !info.isEmpty()) {
                // Example: a 2500-character trace keeps characters 0 to 999; a 300-character trace
                // is kept whole.
                params.put(ExceptionConstants.CRASH_STACKTRACE, info.substring(0, Math.min(ExceptionConstants.MAX_CRASH_STACKTRACE, info.length())));
            }
            return params;
        } else {
            return null;
        }

    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }


}

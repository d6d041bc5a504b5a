package com.oplus.pay.opensdk.utils;

import android.text.TextUtils;

import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the trade trace fields of a request's expandInfo JSON: its tradeTraceId and its
 * tradeTraceContext object.
 */
public class PayParamUtil {

    public static String getTraceId(String expandInfo) {
        return PaySdkUtil.stringValue(expandInfo, PaySdkConst.TRACE_TRACEID);
    }

    public static String getTradeTraceContext(String expandInfo) {
        return PaySdkUtil.stringValue(expandInfo, PaySdkConst.TRACE_TRACECONTEXT);
    }

    /**
     * Writes the trade trace id into the request's tradeTraceContext (made when absent), kept in its
     * expandInfo.
     */
    public static void updateTradeTraceContext(String tradeTraceId, PreOrderParameters request) {
        try {
            JSONObject expandInfo = TextUtils.isEmpty(request.expandInfo) ? new JSONObject() : new JSONObject(request.expandInfo);
            JSONObject traceContext = expandInfo.optJSONObject(PaySdkConst.TRACE_TRACECONTEXT);
            if (traceContext == null) {
                String text = expandInfo.optString(PaySdkConst.TRACE_TRACECONTEXT);
                traceContext = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
            }
            traceContext.put(PaySdkConst.TRACE_TRACEID, tradeTraceId);
            expandInfo.put(PaySdkConst.TRACE_TRACECONTEXT, traceContext);
            request.expandInfo = expandInfo.toString();
        } catch (JSONException e) {
            PayLogUtil.e("updateTradeTraceContext " + e.getMessage());
        }
    }
}

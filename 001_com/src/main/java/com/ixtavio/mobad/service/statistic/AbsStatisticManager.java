package com.ixtavio.mobad.service.statistic;

import android.content.Context;

import com.ixtavio.cmn.st.StatisticInstance;
import com.ixtavio.cmn.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计管理器基类: fills the common keys of an event and records it through the statistic SDK.
 * Before init nothing is recorded.
 */
public abstract class AbsStatisticManager {

    private final WatchReporter mWatchReporter = new WatchReporter(this);
    private volatile Context mContext;
    private String mAppId;
    private int mSdkVerCode;
    private int mCoverVerCode;

    public abstract String getClassifyByAgeCache();

    public abstract String getTransportData();

    public void init(Context context, String appId, int sdkVerCode, int coverVerCode) {
        mAppId = appId;
        mSdkVerCode = sdkVerCode;
        mCoverVerCode = coverVerCode;
        mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * 上报广告位被过滤的请求数
     */
    public void reportAdFilterCount(String posId, int num) {
        Map<String, String> map = new HashMap<>();
        Event.PosId.fillPosId(map, posId);
        MapUtils.safePutValue(map, Event.KEY_COUNT_DATA_TYPE, Event.COUNT_TYPE_AD_FILTER);
        MapUtils.safePutValue(map, Event.KEY_COUNT_NUM, String.valueOf(num));
        record(map);
    }

    private static final String KEY_CLICK_AREA = "clickArea";

    private static Map<String, String> adEvent(String dataType, String requestId, String adSource, String posId,
                                               String keyWords, String adTraceData, Map<String, String> extra) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        NewEvent.DataType.fillDataType(map, dataType);
        MapUtils.safePutValue(map, Event.KEY_REQ_ID, requestId);
        MapUtils.safePutValue(map, Event.KEY_AD_SOURCE, adSource);
        Event.PosId.fillPosId(map, posId);
        MapUtils.safePutValue(map, Event.KEY_KEY_WORDS, keyWords);
        MapUtils.safePutValue(map, Event.KEY_KEY_AD_TRACE_DATA, adTraceData);
        return map;
    }

    /**
     * 上报曝光; a skipped real show is recorded as not valid.
     */
    public void reportExpose(String requestId, String adSource, String posId, boolean isSkipRealShow,
                             String keyWords, String adTraceData, Map<String, String> map) {
        Map<String, String> event = adEvent(NewEvent.DataType.VAL_LM_EXPOSE, requestId, adSource, posId, keyWords, adTraceData, map);
        NewEvent.Valid.fillValid(event, !isSkipRealShow);
        record(event);
    }

    public void reportExpose(String requestId, String adSource, String posId, boolean isSkipRealShow,
                             String keyWords, String adTraceData, int price, Map<String, String> map) {
        Map<String, String> event = adEvent(NewEvent.DataType.VAL_LM_EXPOSE, requestId, adSource, posId, keyWords, adTraceData, map);
        NewEvent.Valid.fillValid(event, !isSkipRealShow);
        MapUtils.safePutValue(event, Event.KEY_BIDDING_ECPM, String.valueOf(price));
        record(event);
    }

    public void reportClose(String requestId, String adSource, String posId, String keyWords, String adTraceData) {
        Map<String, String> event = adEvent(NewEvent.DataType.VAL_LM_COMMON, requestId, adSource, posId, keyWords, adTraceData, null);
        NewEvent.EvtType.fillEvtType(event, NewEvent.EvtType.VAL_EVT_CLOSE);
        record(event);
    }

    public void reportClick(String requestId, String adSource, String posId, String clickState, String clickArea,
                            boolean isSkipRealClick, String keyWords, String adTraceData, Map<String, String> map) {
        Map<String, String> event = adEvent(NewEvent.DataType.VAL_LM_CLICK, requestId, adSource, posId, keyWords, adTraceData, map);
        MapUtils.safePutValue(event, Event.KEY_CLICK_STATE, clickState);
        MapUtils.safePutValue(event, KEY_CLICK_AREA, clickArea);
        NewEvent.Valid.fillValid(event, !isSkipRealClick);
        record(event);
    }

    public void reportClick(String requestId, String adSource, String posId, String clickState, String clickArea,
                            boolean isSkipRealClick, String keyWords, String adTraceData, int price, Map<String, String> map) {
        Map<String, String> event = adEvent(NewEvent.DataType.VAL_LM_CLICK, requestId, adSource, posId, keyWords, adTraceData, map);
        MapUtils.safePutValue(event, Event.KEY_CLICK_STATE, clickState);
        MapUtils.safePutValue(event, KEY_CLICK_AREA, clickArea);
        NewEvent.Valid.fillValid(event, !isSkipRealClick);
        MapUtils.safePutValue(event, Event.KEY_BIDDING_ECPM, String.valueOf(price));
        record(event);
    }

    public void reportPlay(String requestId, String adSource, String posId) {
        record(adEvent(NewEvent.DataType.VAL_LM_PLAY, requestId, adSource, posId, null, null, null));
    }

    public void reportChannelRewarded(String requestId, String adSource, String posId) {
        record(adEvent(NewEvent.DataType.VAL_LM_REWARD, requestId, adSource, posId, null, null, null));
    }

    /**
     * 上报请求失败
     */
    public void reportReqFail(String posId, String adSource, String thirdPosId, int errorCode, long duration, String errorMsg,
                              String keyWords, String adTraceData, Map<String, String> map) {
        Map<String, String> event = adEvent(NewEvent.DataType.VAL_LM_FETCH, null, adSource, posId, keyWords, adTraceData, map);
        MapUtils.safePutValue(event, Event.KEY_PAR_POS_ID, thirdPosId);
        MapUtils.safePutValue(event, Event.KEY_RET, Event.VALUE_REQ_FAILED);
        MapUtils.safePutValue(event, Event.RS_CODE, String.valueOf(errorCode));
        MapUtils.safePutValue(event, Event.RS_MSG, errorMsg);
        MapUtils.safePutValue(event, Event.KEY_COST_TIME, String.valueOf(duration));
        record(event);
    }

    /**
     * 上报请求成功, with the number of ads the network answered.
     */
    public void reportReqSucc(String posId, String adSource, String thirdPosId, long duration, int count,
                              String keyWords, String adTraceData, String requestId, Map<String, String> map) {
        Map<String, String> event = adEvent(NewEvent.DataType.VAL_LM_FETCH, requestId, adSource, posId, keyWords, adTraceData, map);
        MapUtils.safePutValue(event, Event.KEY_PAR_POS_ID, thirdPosId);
        MapUtils.safePutValue(event, Event.KEY_RET, Event.VALUE_REQ_SUCCESS);
        MapUtils.safePutValue(event, Event.KEY_COST_TIME, String.valueOf(duration));
        MapUtils.safePutValue(event, Event.KEY_COUNT_NUM, String.valueOf(count));
        record(event);
    }

    /**
     * 上报广告展示 with the values the ad's SDK handed in.
     */
    public void reportAdShow(Map<String, String> params) {
        Map<String, String> event = new HashMap<>();
        if (params != null) {
            event.putAll(params);
        }
        NewEvent.DataType.fillDataType(event, NewEvent.DataType.VAL_LM_SHOW);
        MapUtils.safePutValue(event, Event.KEY_RET, Event.VALUE_RET_AD_SHOW);
        record(event);
    }

    private static final String KEY_TIME_LIMIT = "timeLimit";

    private static Map<String, String> dispatchEvent(String ret, String posId, String mediaChannel, int eventChannel,
                                                     long costTime, String errorMsg, String dispatchSource, long timeLimit,
                                                     String token) {
        Map<String, String> map = new HashMap<>();
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_FETCH);
        Event.PosId.fillPosId(map, posId);
        MapUtils.safePutValue(map, Event.KEY_RET, ret);
        MapUtils.safePutValue(map, Event.KEY_CHANNEL, mediaChannel);
        MapUtils.safePutValue(map, Event.KEY_CHANNEL_ID, String.valueOf(eventChannel));
        MapUtils.safePutValue(map, Event.KEY_COST_TIME, String.valueOf(costTime));
        MapUtils.safePutValue(map, Event.RS_MSG, errorMsg);
        MapUtils.safePutValue(map, Event.KEY_DISPATCH_PROCESS, dispatchSource);
        MapUtils.safePutValue(map, KEY_TIME_LIMIT, String.valueOf(timeLimit));
        MapUtils.safePutValue(map, Event.KEY_ACCOUNT_TOKEN, token);
        return map;
    }

    /**
     * 上报SSP调度失败 (dispatchSource: traffic or bidding)
     */
    public void reportSSPFail(String posId, String mediaChannel, int eventChannel, long costTime, String errorMsg,
                              String dispatchSource, long timeLimit, String token) {
        record(dispatchEvent(Event.VALUE_REQ_DISPATCH_FAILED, posId, mediaChannel, eventChannel, costTime, errorMsg,
                dispatchSource, timeLimit, token));
    }

    public void reportSSPSuccess(String posId, String mediaChannel, int eventChannel, long costTime, String errorMsg,
                                 String dispatchSource, long timeLimit, String token) {
        record(dispatchEvent(Event.VALUE_REQ_SUCCESS, posId, mediaChannel, eventChannel, costTime, errorMsg,
                dispatchSource, timeLimit, token));
    }

    /**
     * 上报串行调度失败
     */
    public void reportSerialFail(String posId, String mediaChannel, int eventChannel, long costTime, String errorMsg,
                                 long timeLimit, String token) {
        record(dispatchEvent(Event.VALUE_REQ_DISPATCH_FAILED, posId, mediaChannel, eventChannel, costTime, errorMsg,
                null, timeLimit, token));
    }

    public void reportSerialSuccess(String posId, String mediaChannel, int eventChannel, long costTime, String errorMsg,
                                    long timeLimit, String token) {
        record(dispatchEvent(Event.VALUE_REQ_SUCCESS, posId, mediaChannel, eventChannel, costTime, errorMsg,
                null, timeLimit, token));
    }

    /**
     * 上报渲染失败
     */
    public void reportRenderFail(String posId, String adSource, String thirdPosId, int errorCode, String errorMsg) {
        Map<String, String> map = new HashMap<>();
        Event.PosId.fillPosId(map, posId);
        MapUtils.safePutValue(map, Event.KEY_AD_SOURCE, adSource);
        MapUtils.safePutValue(map, Event.KEY_PAR_POS_ID, thirdPosId);
        MapUtils.safePutValue(map, Event.KEY_RET, Event.VALUE_RENDER_FAILED);
        MapUtils.safePutValue(map, Event.RS_CODE, String.valueOf(errorCode));
        MapUtils.safePutValue(map, Event.RS_MSG, errorMsg);
        record(map);
    }

    public WatchReporter getWatchReporter() {
        return mWatchReporter;
    }

    void record(Map<String, String> map) {
        Context context = mContext;
        if (context == null) {
            return;
        }
        MapUtils.safePutValue(map, Event.KEY_APP_ID, mAppId);
        MapUtils.safePutValue(map, Event.KEY_MOB_SDK_VER_CODE, String.valueOf(mSdkVerCode));
        MapUtils.safePutValue(map, Event.KEY_MOB_COVER_VER_CODE, String.valueOf(mCoverVerCode));
        MapUtils.safePutValue(map, Event.KEY_AGE_MODE, getClassifyByAgeCache());
        StatisticInstance.getStatistic().record(context, map);
    }
}

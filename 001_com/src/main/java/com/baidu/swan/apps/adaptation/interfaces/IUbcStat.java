package com.baidu.swan.apps.adaptation.interfaces;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONObject;

/**
 * 提供上报能力
 */
public interface IUbcStat {
    /**
     * 比recordUbcEvent更精细化的开始记录
     *
     * @return
     */
    Object beginFlow(String eventId);

    /**
     * flow setValue with duration
     *
     * @param flow
     * @param eventId
     */
    void flowSetValueWithDuration(@NonNull Object flow, String eventId);

    /**
     * flow event 可节点性上报
     *
     * @param flow
     * @param nodeId
     */
    void flowAddEvent(@NonNull Object flow, String nodeId, String eventId);

    /**
     * flow event 可节点性上报, 可直接上报处理好的时间值
     *
     * @param flow
     * @param nodeId
     * @param duration
     */
    void flowAddEventWithDate(@NonNull Object flow, String nodeId, String eventId, long duration);

    /**
     * flow 结束上报，区别于「recordUbcEvent」方法， ubc 会处理成一个事件，这个接口有利于链路统计
     *
     * @param flow
     */
    void endFlow(@NonNull Object flow);

    /**
     * flow cancel 端侧不需要的过程态数据放弃此次流程所有的过程态数据
     *
     * @param flow
     */
    void cancelFlow(@NonNull Object flow);

    /**
     * 只是ImPlatform里面的，根据业务自行设定
     *
     * @param eventId
     * @param eventValue
     */
    void recordUbcEvent(String eventId, String eventValue);

    /**
     * Overload that takes the event attributes as a string map instead of a preformatted string.
     */
    void recordUbcEvent(String eventId, Map<String, String> eventMap);

    /**
     * Overload that takes the attributes as a JSON object; each call records one standalone event,
     * unlike the flow methods above.
     */
    void recordUbcEvent(String eventId, JSONObject eventJson);

    /**
     * 设置ubc ruler
     *
     * @param config
     */
    void setUbcConfigData(@NonNull JSONObject config);

    /**
     * 当前ubc是否enable
     *
     * @return
     */
    boolean isUbcEnable();

    /**
     * ubc初始化接口
     *
     * @param application
     */
    void initUbc(@NonNull Application application);


}

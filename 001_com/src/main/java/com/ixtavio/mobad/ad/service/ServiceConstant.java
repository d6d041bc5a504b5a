package com.ixtavio.mobad.ad.service;

/**
 * Map keys shared by the service reports; changing a string value changes what the service
 * receives.
 */
public class ServiceConstant {
    /**
     * 广告位ID
     */
    public static final String KEY_AD_POS_ID = "adposId";
    /**
     * Same string as KEY_AD_POS_ID, so writing either key overwrites the other's entry.
     */
    @Deprecated
    public static final String KEY_POS_ID = "adposId";
    /**
     * Newer position key, written alongside the old one so readers of either name find the value.
     */
    public static final String KEY_NEW_POS_ID = "newPosId";
    /**
     * Key for the ad type.
     */
    public static final String KEY_AD_TYPE = "adType";
    /**
     * 请求ID
     */
    public static final String KEY_REQ_ID = "sdkReqId";
    /**
     * Newer request ID key, kept in step with KEY_REQ_ID by the fill helpers.
     */
    public static final String KEY_NEW_REQ_ID = "reqId";
    /**
     * 开屏启动类型
     */
    public static final String KEY_SPLASH_LAUNCH_TYPE = "launchType";

    /**
     * event: event_ad_show
     * 参数：
     * <p>
     * {@link #KEY_NEW_POS_ID}  广告位id（强依赖项）
     * {@link #KEY_NEW_REQ_ID}  请求id
     */
    public static final String EVENT_AD_SHOW = "event_ad_show";

    /**
     * event:event_vip_exercise
     * 参数：
     * <p>
     * adposId  广告位id（强依赖项）
     * vipAction 对应vip动作值，用于访问服务共享属性
     * traceId 对应每次调用具有唯一性
     * launchType (每次调用列入白名单方式)
     */
    public static final String EVENT_VIP_EXERCISE = "event_vip_exercise";


    /**
     * 错误信息
     */
    public static final String KEY_ERROR_MSG = "errorMsg";
    /*
     * 是否在阈值条件下竞价成功
     */
    public static final String KEY_BIDDING_WITH_THRESHOLD = "isBiddingSucWithThreshold";

    /**
     * 广告来源
     */
    public static final String KEY_AD_SOURCE = "adSource";

    /**
     * Zero means the right is enabled and one means disabled, not the other way round.
     */
    public static final int VIP_RIGHT_ENABLE = 0;
    public static final int VIP_RIGHT_DISABLE = 1;
}

/*
 * Callback base that a reporting client extends to learn the outcome of each report, receiving a
 * ReportEntity on success or on failure, and to name its report scenario through getBizType. It
 * also defines the error codes that describe an outcome: 0 for success and 1 to 9 for the separate
 * failure causes.
 */
package com.ixtavio.cmn.biz.monitor.api.listener;

/**
 * Abstract only because of getBizType; onSuccess and onFailed are empty by default, so a subclass
 * overrides just the outcomes it cares about.
 */
public abstract class IReportListener {
    /**
     * 上报成功
     * @param reportEntity
     */
    public void onSuccess(ReportEntity reportEntity){}
    /**
     * 上报失败
     * @param reportEntity
     */
    public void onFailed(ReportEntity reportEntity){}
    /**
     * 获取对接上报场景
     */
    public abstract String getBizType();

        /**
     * 上报成功
     */
    public static final int ERROR_CODE_SUCCESS = 0;

    /**
     * 内部错误
     */
    public static final int ERROR_CODE_INTERNAL_ERROR = 1;

    /**
     * 过期时间丢弃
     */
    public static final int ERROR_CODE_EXPIRE_TIME = 2;

    /**
     *无网络
     */
    public static final int ERROR_CODE_NO_NETWORK = 3;

    /**
     *网络请求返回空
     */
    public static final int ERROR_CODE_NET_RESPONSE_IS_NULL = 4;

    /**
     * 网络请求返回的httpcode
     */
    public static final int ERROR_CODE_NET_HTTP_CODE_ERROR = 5;

    /**
     * 重定向次数达到最大值，无法上报已定向的url
     */
    public static final int ERROR_CODE_NET_REDIRECT_MAX_TIMES = 6;

    /**
     * 重定向url为空
     */
    public static final int ERROR_CODE_NET_REDIRECT_URL_EMPTY = 7;

    /**
     * 综合混合校验条件下数据校验不合法
     */
    public static final int ERROR_CODE_MIX_IN_CHECK_DATA_FAILED = 8;

    /**
     * 上报出现异常
     */
    public static final int ERROR_CODE_NET_OCCUR_EXCEPTION = 9;
}

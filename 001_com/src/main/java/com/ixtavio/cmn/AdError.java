/*
 * Defines the integer result codes and message strings the ad code reports, and extends ErrorCode
 * so callers can use one type for both sets. All values are distinct: negative codes run from -2
 * to -11, success is 0, and two positive codes cover request throttling and playing a reward video
 * before init. The codes for -7 and -8 carry the same description but are separate values.
 */
package com.ixtavio.cmn;

import com.ixtavio.mobad.ad.ErrorCode;

public class AdError extends ErrorCode {

    /**
     * 预解析后过滤广告位
     */
    public static final int CODE_AD_CHANNEL_FILTER = -5;

    /**
     * 广告请求时  sdk检查该广告场景信息未找到
     */
    public static final int CODE_AD_REQUEST_NO_INIT = -4;

    /**
     * 已经被销毁
     */
    public static final int CODE_AD_REQUEST_DESTROY = -6;

    /**
     * 广告填充失败
     */
    public static final int CODE_AD_REQUEST_FILL_FAIL = -7;


    /**
     * 广告填充失败
     */
    public static final int CODE_AD_REQUEST_AGE_FILL_FAIL = -8;


    /**
     * 未获取到授权码
     */
    public static final int CODE_AD_REQUEST_APP_OUID_STATUS = -9;

    /**
     * Timeout and permission failures use -2 and -3, next to the documented negative codes. No
     * constant here uses -1.
     */
    public static final int CODE_AD_REQUEST_TIMEOUT = -2;

    public static final int CODE_AD_REQUEST_PERMISSION = -3;

    /**
     * 服务端竞价失败
     */
    public static final int CODE_AD_REQUEST_SERVER_BIDDING_FAIL = -10;

    /**
     * 当前设备处于锁屏状态
     */
    public static final int CODE_AD_REQUEST_KEYGUARD = -11;

    /**
     * 成功的响应
     */
    public static final int CODE_SUCC = 0;

    /**
     * 请求频控
     */
    public static final int CODE_AD_REQUEST_FILTER = 1035;

    /**
     * 激励视频未初始化完成调用了播放
     */
    public static final int CODE_REWARD_VIDEO_PLAY_BUT_NOT_INIT = 10414;

    public static final String MSG_INTER_AD_IS_NULL = "ad is null";
    public static final String MSG_UNKNOWN_ACTIVITY_ERROR = "Activity is null or activity is finishing.";
}

/*
 * Shared integer codes that name the kind of monitoring event being reported (exposure start and
 * end, click, download, install, open, video progress, reservation, bid), plus string constants
 * that choose how stat data is reported. The event codes sit in separate numeric ranges: single
 * digits for the basic events, then the 100s for video, 200s for feed, 300s for download results,
 * 400s for install results, 500s for feedback, 600s for reservation and 700s for bid events.
 */
package com.ixtavio.cmn.biz.monitor.api;

/**
 * The result codes 301/302 and 401/402 refine the plain download (3) and install (4) events into
 * success and failure, keeping the first digit of the event they follow.
 */
public class MonitorConstant {

    /** 曝光上报开始状态*/
    public static final int MONITOR_TYPE_EXPOSE_START = 1;
    /** 点击上报*/
    public static final int MONITOR_TYPE_CLICK = 2;
    /** 点击下载*/
    public static final int MONITOR_TYPE_DOWNLOAD = 3;
    /** 点击安装*/
    public static final int MONITOR_TYPE_INSTALL = 4;
    /** 曝光上报结束状态*/
    public static final int MONITOR_TYPE_EXPOSE_END = 5;
    /** 广告打开/商城唤起*/
    public static final int MONITOR_TYPE_OPEN = 6;

    /** 广告下载成功上报*/
    public static final int MONITOR_TYPE_DOWNLOAD_SUCCESS = 301;
    /** 广告下载失败上报*/
    public static final int MONITOR_TYPE_DOWNLOAD_FAILED = 302;

    /**广告安装成功上报*/
    public static final int MONITOR_TYPE_INSTALL_SUCCESS = 401;
    /**广告安装失败上报*/
    public static final int MONITOR_TYPE_INSTALL_FAILED = 402;

    /** 开屏开始*/
    public static final int MONITOR_TYPE_VIDEO_START = 101;
    /**开屏播放25%状态上报*/
    public static final int MONITOR_TYPE_VIDEO_25 = 102;
    /**开屏播放50%状态上报*/
    public static final int MONITOR_TYPE_VIDEO_50 = 103;
    /**开屏播放75%状态上报*/
    public static final int MONITOR_TYPE_VIDEO_75 = 104;
    /**开屏播放结束*/
    public static final int MONITOR_TYPE_VIDEO_END = 105;
    /** 开屏全屏播放 */
    public static final int MONITOR_TYPE_VIDEO_FULLSCREEN = 107;
    /**暂停*/
    public static final int MONITOR_TYPE_VIDEO_PAUSE = 109;
    /**feed媒体开始播放*/
    public static final int MONITOR_TYPE_VIDEO_FEED_SDK = 108;

    /** 广告开始预约（提交成功）上报 */
    public static final int MONITOR_TYPE_RESERVE = 601;
    /** 广告取消预约上报 */
    public static final int MONITOR_TYPE_RESERVE_CANCEL = 602;
    /** 广告预约失败上报 */
    public static final int MONITOR_TYPE_RESERVE_FAILED = 603;

    /** 广告竞价成功上报 */
    public static final int MONITOR_TYPE_BID_CALLBACK = 701;

    //feed-sdk
    public static final int MONITOR_TYPE_FEED_VIDEO_PLAY = 211;/*视频开始播放上报点*/
    /**
     * 209 and 210 are the feed pair for exposure start and end, like 1 and 5 above; they are
     * declared after 211, so the declaration order is not the numeric order.
     */
    public static final int MONITOR_TYPE_FEED_EXPOSE_START_TM = 209;/*feed素材曝光开始*/
    public static final int MONITOR_TYPE_FEED_EXPOSE_END_TM = 210;/*feed素材曝光结束*/

    /**
     * The 500 range holds the feedback events, where 501 and 502 pair an exposure with a click, as
     * 1 and 2 do for the basic events.
     */
    public static final int MONITOR_TYPE_FEEDBACK_EXPOSE = 501;/*feedback-sdk-素材曝光*/
    public static final int MONITOR_TYPE_FEEDBACK_CLICK = 502; /*feedback-sdk-素材点击事件*/


    /**
     * The default value for the entry keyed by KEY_BIZ_STAT_REPORT_TYPE, as opposed to "1", which
     * by its comment keeps the data in IStatListener callbacks without sending it to the server;
     * both are strings, unlike the int event codes.
     */
    public static final String BIZ_STAT_DEFAULT_TYPE = "0";
    /**
     * 仅通过IStatListener回传，不上报至后台服务端
     */
    public static final String BIZ_STAT_REPORT_BY_LISTENER_ONLY = "1";
    /**
     * 对于IStatListener的回传是否只回传IStatListener，而不再上报至后台服务端
     */
    public static final String KEY_BIZ_STAT_REPORT_TYPE= "bizStatReportType";
}

/*
 * Shared string constants for statistics reporting. They hold the event group and task names, the
 * key names for event payload fields, and the statistics event IDs. StatisticsManager posts every
 * TaskStatisicsBean event under HLOG_EVENT_GROUP, with one of the event IDs as the event code.
 */
package com.heytap.log.nx.obus;

public class Constants {

    /**
     * Event group name that StatisticsManager passes to TrackApi.track for bean-based reports.
     */
    public static final String HLOG_EVENT_GROUP = "event_log";

    public static final String REPORT_TASK = "sdk_report_task";
    public static final String REV_TASK = "sdk_rev_task";
    /**
     * Key names for individual fields inside an event payload map.
     */
    public static final String EVENT_ID_FIELD = "traceId";
    public static final String EVENT_BUSINESS_FIELD = "business";
    public static final String EVENT_CONTENT_FIELD = "content";
    public static final String EVENT_STATUS_FIELD = "status";




    /**
     * Key names for app identity and result fields in event payloads.
     */
    public static final String EVENT_APPNAME_FIELD= "appName";
    public static final String EVENT_APPVERSION_FIELD ="appVersionCode";
    public static final String EVENT_STATUS_CODE_FIELD= "statusCode";
    public static final String EVENT_OPENID_FIELD= "openid";




    //统计组建ID
    //打印日志
    public static final String LOG_COFNIG_EVENT_ID = "126900";
    //上传日志
    public static final String LOG_UPLOAD_EVENT_ID = "126901";
    //日志上报事件
    public static final String LOG_REPORT_EVENT_ID = "126902";
    //日志CC上报事件
    public static final String LOG_CC_EVENT_ID = "126903";
    //其他事件
    public static final String LOG_OTHER_EVENT_ID = "126904";





}

/*
 * Holds the engine's error codes as String constants, so they must be compared with equals. The
 * values are grouped by range: 69xxx and 70xxx for joining, publishing, devices and transports;
 * 1000 and 1001 for the signaling server; 800x for produce failures. The 2xxx, 3xxx and 4xxx
 * groups share one scheme: the last digit gives the same handling in each group, with 1 exit, 2
 * continue, 3 show the code to the user then exit, 4 manual investigation and 5 clean up
 * resources. Each value appears only once.
 */
package com.oplus.ortc.engine.def;

public class ErrorCode {
    // 加入会议相关
    public static final String ERR_SIGNAL_NAT_TIMEOUT = "69000";
    public static final String ERR_JOIN_ROOM_ERR = "69001";

    // 公共错误
    public static final String ERR_BAD_PARAM_FOR_SIGNALING_SERVER = "1000";     // 请求参数错误
    /**
     * Unlike the five-digit engine codes, these four-digit codes are tied by name to the signaling
     * server.
     */
    public static final String ERR_INTERNAL_ERR_FOR_SIGNALING_SERVER = "1001";  // 信令服务器出现异常

    // 自动发布
    public static final String ERR_AUTO_PUBLISH_VIDEO_ERR = "69004";
    /**
     * These codes continue the 690xx sequence begun by the joining codes. 69002 is declared
     * further down with the transport codes.
     */
    public static final String ERR_AUTO_PUBLISH_AUDIO_ERR = "69005";
    public static final String ERR_CAPTURE_SCREEN_STOPPED = "69006";
    public static final String ERR_CAMERA_CLOSED_ABNORMAL = "69007";

    // 打开摄像头或麦克风失败
    public static final String ERR_OPEN_CAMERA_FAILED = "69008";
    /**
     * Device open and close failures take the next three values in sequence, 69008 to 69010.
     */
    public static final String ERR_OPEN_MIC_FAILED = "69009";
    // 关闭麦克风失败
    public static final String ERR_CLOSE_MIC_FAILED = "69010";

    // 公共错误码
    public static final String ERR_BAD_PRODUCE_ID = "69016";

    // 建立webrtc连接失败
    public static final String ERR_CONNECT_WEBRTC_TRANSPORT_FAILED = "69002";
    // 麦克风发布失败，拿到的produce id是null
    public static final String ERR_MIC_PRODUCE_RESPONSE_IS_NULL = "69011";
    // 摄像头发布失败，拿到的produce id是null
    public static final String ERR_CAMERA_PRODUCE_RESPONSE_IS_NULL = "69012";
    // 系统声音发布失败，拿到的produce id是null
    public static final String ERR_SYSTEM_AUDIO_PRODUCE_RESPONSE_IS_NULL = "69013";
    // 屏幕捕获发布失败, 拿到的produce id是null
    public static final String ERR_SCREEN_PRODUCE_RESPONSE_IS_NULL = "69014";
    // 发布错误
    public static final String ERR_PRODUCE_RESPONSE_IS_NULL = "69015";
    // 获取媒体流数据失败
    public static final String ERR_GET_TRANSPORT_STAT_FAILED = "69021";

    // webrtc关闭
    public static final String ERR_TRANSPORT_CLOSED = "69022";


    // 连接时被拒绝
    public static final String ERR_REFUSE_WHEN_CONNECT = "70001";

    // 调用媒体服务出现错误, 需要停止处理，直接退出
    public static final String ERR_MEDIA_SERVICE_INVOCATION_ERROR_NEED_EXIT = "4001";
    // 调用媒体服务出现错误, 但是剩余步骤处理正常
    public static final String ERR_MEDIA_SERVICE_INVOCATION_ERROR_BUT_HANDLE_SUCCESSFULLY = "4002";
    // 调用媒体服务出现错误, 需要透传将错误码描述弹框给用户, 然后退出
    public static final String ERR_MEDIA_SERVICE_INVOCATION_ERROR_THROW_ERROR_CODE = "4003";
    // 调用媒体服务出现错误, 需要人工进行定位
    public static final String ERR_MEDIA_SERVICE_INVOCATION_ERROR_NEED_FURTHER_PROCESSING = "4004";
    // 调用媒体服务出现错误, 需要清理已知资源
    public static final String ERR_MEDIA_SERVICE_INVOCATION_ERROR_NEED_CLEAN_UP_RESOURCES = "4005";

    // 媒体服务不可用, 需要停止处理，直接退出
    public static final String ERR_MEDIA_SERVICE_UNAVAILABLE_NEED_EXIT = "3001";
    // 媒体服务不可用, 但是剩余步骤处理正常
    public static final String ERR_MEDIA_SERVICE_UNAVAILABLE_BUT_HANDLE_SUCCESSFULLY = "3002";
    // 媒体服务不可用, 需要透传将错误码描述弹框给用户, 然后退出
    public static final String ERR_MEDIA_SERVICE_UNAVAILABLE_THROW_ERROR_CODE = "3003";
    // 媒体服务不可用, 需要人工进行定位
    public static final String ERR_MEDIA_SERVICE_UNAVAILABLE_NEED_FURTHER_PROCESSING = "3004";
    // 媒体服务不可用, 需要清理已知资源
    public static final String ERR_MEDIA_SERVICE_UNAVAILABLE_NEED_CLEAN_UP_RESOURCES = "3005";

    // 查询失败, 需要停止处理，直接退出
    public static final String ERR_QUERY_FAILED_NEED_EXIT = "2001";
    // 查询失败, 但是剩余步骤处理正常
    public static final String ERR_QUERY_FAILED_BUT_HANDLE_SUCCESSFULLY = "2002";
    // 查询失败, 需要透传将错误码描述弹框给用户, 然后退出
    public static final String ERR_QUERY_FAILED_THROW_ERROR_CODE = "2003";
    // 查询失败, 需要人工进行定位
    public static final String ERR_QUERY_FAILED_NEED_FURTHER_PROCESSING = "2004";
    // 查询失败, 需要清理已知资源
    public static final String ERR_QUERY_FAILED_NEED_CLEAN_UP_RESOURCES = "2005";

    // 媒体节点下线
    public static final String ERR_MEDIA_NODE_OFFLINE = "70002";

    // 发布(produce)相关错误码
    public static final String ERR_SFU_ERR_WHEN_PRODUCE = "8004";
    /**
     * The 800x constants are declared out of numeric order, so their values are not sorted in the
     * file.
     */
    public static final String ERR_SFU_NOT_AVAILABLE_WHEN_PRODUCE = "8003";
    public static final String ERR_VIDEO_COUNT_LIMIT_WHEN_PRODUCE = "8001";
    public static final String ERR_AUDIO_COUNT_LIMIT_WHEN_PRODUCE = "8002";
}

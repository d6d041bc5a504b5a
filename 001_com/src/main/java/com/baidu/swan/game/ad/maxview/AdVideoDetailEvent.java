package com.baidu.swan.game.ad.maxview;

/**
 * 描述 SwanGame相关事件
 */
public class AdVideoDetailEvent {
    /**
     * Event type codes are kept in eventType. The values 0 to 6 must stay distinct.
     */
    public static final int VIDEO_DETAIL_FINISH = 0;// 视频详情页结束生命周期
    public static final int VIDEO_TOTAL_SHOW = 1;// 视频 total 曝光
    public static final int WEBVIEW_TOTAL_SHOW = 2;// Landingweb total曝光
    public static final int WEBVIEW_SHOW = 3;// 落地页曝光
    public static final int ACTIVITY_RESUME = 4;// 宿主页面恢复
    public static final int ACTIVITY_PAUSE = 5;// 宿主页面暂停
    public static final int IMMERSIVE_DETAIL_FINISH = 6;// 沉浸式详情页结束生命周期
    public int eventType;// 事件类型

    public AdVideoDetailEvent(int eventType) {
        this.eventType = eventType;
    }
}

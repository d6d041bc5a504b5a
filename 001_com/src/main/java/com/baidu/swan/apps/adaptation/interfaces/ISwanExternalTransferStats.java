package com.baidu.swan.apps.adaptation.interfaces;

/**
 * mini-eventid透传
 */
public interface ISwanExternalTransferStats {
    /**
     * Event ids for report(); init and show each have a start and an end marker.
     */
    String MINI_INIT_START = "mini_init_start";
    String MINI_INIT_END = "mini_init_end";
    String MINI_SHOW_START = "mini_show_start";
    String MINI_SHOW_END = "mini_show_end";

    /**
     * mini-eventid透传
     *
     * @param eventId 第三方事件
     * @param msg     不需要看第三方的事件内容，无法解析，记录msg即可
     * @param force   是否强制上报的开关
     */
    void report(String eventId, String msg, boolean force);

    /**
     * 资源释放或未release的资源最后再进行一次上报
     */
    void finish();
}

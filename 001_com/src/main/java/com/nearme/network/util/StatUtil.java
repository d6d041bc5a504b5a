/*
 * Forwards request statistics (URL, method, time and an optional exception map) to one installed
 * EventListener2. When no listener is set, events are dropped without any output.
 */
package com.nearme.network.util;

import app.core.NetworkManager;

import java.util.Map;

/**
 *
 * @ClassName:    StatUtil
 * @Description:  统计工具类
 */
public class StatUtil {
    public static NetworkManager.EventListener2 listener;//统计监听器

    /**
     * 设置统计监听器
     */
    public static void setListener(NetworkManager.EventListener2 listener) {
        StatUtil.listener = listener;
    }

    /**
     * 发送统计指标
     */
    public static void sendEvent(String url, String method, long time,
                                 Map<String, String> exceptionMsg) {
        if (listener != null) {
            listener.onEvent(url, method, time, exceptionMsg);
        }
    }
}

package com.nearme.instant.xcard;

/**
 * 卡片消息管理
 */

public interface CardMessageManager {
    /**
     * 设置卡片消息接收回调
     */
    void setCallback(ICardMessageCallback callback);
}

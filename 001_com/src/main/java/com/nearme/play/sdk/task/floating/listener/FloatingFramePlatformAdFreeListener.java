/*
 * Callback for a floating-frame platform ad-free ticket being used.
 */
package com.nearme.play.sdk.task.floating.listener;

import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFreePlatform;

/**
 * 平台免广告券使用监听
 */
public interface FloatingFramePlatformAdFreeListener {
    void onTicketUse(int ticketType, FloatingFrameAdFreePlatform floatingFrameUserData);
}

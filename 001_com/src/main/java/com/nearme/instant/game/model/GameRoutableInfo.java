package com.nearme.instant.game.model;

/**
 * Read-only view of a routable game page; each getter returns the raw string as configured.
 */
public interface GameRoutableInfo {
    // 页面路径
    String getPath();

    // 页面名称
    String getName();

    // 页面组件名称
    String getComponent();

    // 页面链接
    String getUri();

    // 启动模式
    String getLaunchMode();
}

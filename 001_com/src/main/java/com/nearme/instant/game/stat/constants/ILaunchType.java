/*
 * String values of the EXTRA_LAUNCH_TYPE intent extra, which launch-source parsing maps to numeric
 * cases.
 */
package com.nearme.instant.game.stat.constants;

public interface ILaunchType {

    /**
     *  通过Url启动
     */
    String TYPE_URL = "url";
    /**
     * 通过DeepLink启动
     */
    String TYPE_DEEPLINK = "deeplink";

    String TYPE_ON_STACK = "onstack";
    /**
     * 通过SDK启动
     */
    String TYPE_SDK = "sdk";

    String TYPE_SDK_PRELOAD = "sdkPreload";

}

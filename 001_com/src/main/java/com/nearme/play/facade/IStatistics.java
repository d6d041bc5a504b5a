package com.nearme.play.facade;

import java.util.HashMap;

/**
 * minigame core part -- > host app. 宿主应用实现
 */
public interface IStatistics extends IFacade {

    /**
     * 上报统计事件。
     *
     * @param eventId     事件Id
     * @param pkg         游戏的包名,该数据由上层传递
     * @param eventValues 可以为null，附加值.
     */
    public void reportEvent(String eventId, String pkg, HashMap<String, String> eventValues);
}

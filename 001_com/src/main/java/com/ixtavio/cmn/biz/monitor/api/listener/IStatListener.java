package com.ixtavio.cmn.biz.monitor.api.listener;

import java.util.Map;

/**
 * The single callback is a no-op by default, so a subclass overrides only what it needs.
 */
public abstract class IStatListener {
    /**
     *监测链接过期丢弃时回调
     * @param bizType 上报业务类型
     * @param expireTime 过期时间
     * @param extInnerStatMsg  原本会上报远端服务器的统计数据 加入会把extInnerStatMsg存储到远端统计服务器，不加入则不会。
     * @param extOuterStatMsg 可以设置从上游传下来的数据指定outerStateMsg存储到上游，上游再根据此获取到这些数据。
     */
    public void onReportExpire(String bizType,long expireTime, Map<String,String> extInnerStatMsg, Map<String,String> extOuterStatMsg){}
}

package com.nearme.instant.game.stat.inter;

import android.content.Context;

import java.util.Map;

/**
 * @Desc  统计引擎接口，方便扩展不同的引擎
 *
 */
public interface IStat {
    /**
     * Map keys for event category and name.
     */
    String CATEGORY = "category";
    String NAME = "name";

    /**
     * 引擎初始化
     * @param context 上下文
     * @param apiType 接口编码, pbi 归属，原 platform_type
     * @param appId 包名,  原 app id
     * @param pkey 唯一标识，原 p_key
     * @param callback 初始化回调
     */
    void initStatistics(Context context, int apiType, String appId, String pkey, IInitCallback callback);


    /**
     * 引擎统计操作
     * @param apiType 接口编码, pbi 归属，原 platform_type
     * @param category 事件类别
     * @param name 事件名称
     * @param happenTime 发生时间
     * @param map  事件扩张参数
     * @param rpkPackage  包名
     * @param rpkVersion  版本
     * @param callback  事件统计回调
     */
    void statisticsEvent(int apiType, String category, String name, long happenTime, Map<String, String> map,
                         String rpkPackage, String rpkVersion, IEventCallback callback);

    /**
     * 手动上传
     */
    void upLoad();
}

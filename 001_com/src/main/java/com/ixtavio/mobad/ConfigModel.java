/*
 * Defines the ad configuration that callers query. It covers per-type timeouts for turning a
 * synchronous request asynchronous, the reward video timeout, the download task limit, splash
 * shake settings, UI switches, a strategy version and a raw key lookup. Values come back as
 * primitives, strings or small nested entity interfaces.
 */
package com.ixtavio.mobad;

import com.ixtavio.mobad.core.api.config.INativeAdvanceAdConfigModel;

/**.
 * 配置信息模块 
 */
public interface ConfigModel {
    /**
     * These are plain string key names for landing-page link count and interval. getConfigByKey
     * takes such a key and returns its value only as a string, so callers convert it themselves.
     */
    String KEY_LANDING_PAGE_LINK_COUNT = "landingPageLinkCount";
    String KEY_LANDING_PAGE_LINK_INTERVAL = "landingPageLinkInterval";
    /**
     * 获取 Banner 广告同步转异步超时时间
     *
     * @return
     */
    int getBannerSyncPriorityTimeout();
    
    /**
     * 获取插屏广告同步转异步超时时间
     *
     * @return
     */
    int getInterstitialSyncPriorityTimeout();
    
    /**
     * 获取原生广告同步转异步超时时间
     *
     * @return
     */
    int getNativeSyncPriorityTimeout();
    
    /**
     * 获取激励视频广告同步转异步超时时间
     *
     * @return
     */
    int getRewardVideoSyncPriorityTimeout();
    
    /**
     * 获取开屏广告同步转异步超时时间
     *
     * @return
     */
    int getSplashSyncPriorityTimeout();
    
    /**
     * 获取激励视频广告超时时间
     *
     * @return
     */
    int getRewardVideoAdTimeout();
    
    /**
     * 获取最大下载任務数
     *
     * @return
     */
    int getMaxDownloaderNums();
    
    /**
     * 获取shake时长
     *
     * @return
     */
    AdConfigEntity getSplashConfig();
    
    /**
     * 获取background颜色
     *
     * @param path
     * @return
     */
    int getBackgroundColor(String path, int color);
    
    /**
     * 是否允许弹出激励视频关闭确认框
     *
     * @return
     */
    boolean allowShowRWCloseDialog();
    
    /**
     * 是否弹出插屏尾页关闭确认框
     *
     * @return
     */
    boolean disallowShowInterRetainEndPage();
    
    /**
     * 是否展示下载引导框
     *
     * @return
     */
    boolean isShowDownloadToastBar();
    
    /**
     * 是否使用Wifi提示下载。
     *
     * @return
     */
    boolean isWifiRemindDownload();
    
    /**
     * 获取策略版本号
     *
     * @return
     */
    long getStrategyVersion();
    
    /**
     * 获取指定key的配置信息
     *
     * @param key
     * @return
     */
    String getConfigByKey(String key);
    
    /**
     * 获取原生广告配置信息
     * */
    INativeAdvanceAdConfigModel getNativeAdvanceAdConfigModel();

    /**
     * 广告抽屉开关
     * */
    boolean isDrawerClose(String adPosId);

     /**
      * This is the only method in the interface that neither returns a value nor answers a query.
      */
     void refresh();
    /**
     * Ad实体接口类
     */
    public interface AdConfigEntity {
         /**
          * Both values are bare ints with no unit in the type, and getSplashConfig is the method
          * here that returns this entity.
          */
         int getShakeSensorDiff();
         int getShakeSensorTime();
    }
    /**
     * Pairs a flag for refreshing the bottom ad with the slot id to request for it.
     */
    public interface BottomAdConfigEntity{
        boolean isRefreshBottomAd();
        String getBottomReqAdPosId();
    }
}

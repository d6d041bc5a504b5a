package com.baidu.swan.game.ad.ioc.interfaces;

/**
 * 广告配置项接口
 * interface of ad config
 *
 */
public interface IAdConfig {

    /**
     * 获取使用优化开屏的首次请求的标识
     * get the flag of first request optimization
     *
     * @return 是否使用开屏的首次请求优化 true/false. true：开启优化;false:关闭优化
     */
    boolean getFirstRequestOptimization();

    /**
     * 获取视频广告请求优化的标识
     * get the flag of video request optimization
     *
     * @return 是否使用视频广告请求优化 true/false. true：开启优化;false:关闭优化
     */
    boolean getVideoRequestOptimization();

    /**
     * 获取GDT广告的配置时间戳
     * get time of GDT ad config
     *
     * @return GDT广告配置时间戳
     */
    Long getGDTAdConfigTime();

    /**
     * 获取GDTbanner广告的APPID
     * get gdt banner ad's appid.
     *
     * @return gdt banner ad's appid
     */
    String getGDTBannerAdAppId();

    /**
     * 获取GDT视频广告的APPID
     * get gdt video ad's appid.
     *
     * @return gdt video ad's appid
     */
    String getGDTVideoAdAppId();

    /**
     * 获取GDT视频广告的消息ID
     * get gdt video ad's postId.
     *
     * @return gdt video ad's postId
     */
    String getGDTAdVideoPostId();

    /**
     * 获取GDTbanner广告的消息ID
     * get gdt banner ad's postId.
     *
     * @return gdt banner ad's postId
     */
    String getGDTAdBannerPostId();

    /**
     * 获取视频广告前贴UI是否优化
     * get video ui optimization
     *
     * @return 前贴优化
     */
    boolean getVideoUIOptimization();

    /**
     * 判断是否关闭按钮展示的标识
     * get banner close button show flag.
     *
     * @return 三方banner广告，在没有自动收起的情况下是否保留关闭按钮展示的标识
     */
    boolean getBannerCloseBtnShowFlag();

    /**
     * 三方banner广告自动收起的配置
     * get time limit for auto closing third banner ad.
     *
     * @return 三方banner广告自动收起的时间限制
     */
    long getBannerAdAutoCloseTime();

    /**
     * 三方banner广告重复播放时间的配置
     * get time limit for repeatedly showing third banner ad.
     *
     * @return 三方banner广告重复播放时间
     */
    long getBannerAdRepeatShowTime();

    /**
     * 三方banner广告展示的配置
     * get time limit for starting show third banner ad.
     *
     * @return 三方banner广告展示的时间限制
     */
    long getBannerAdStartShowTime();

    /**
     * 统计广告请求的结果
     * report the result of ad request
     *
     * @param success 广告请求成功与否
     */
    void doAdRequestStats(boolean success);
}

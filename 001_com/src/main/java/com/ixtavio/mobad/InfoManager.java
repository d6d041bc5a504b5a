package com.ixtavio.mobad;

/**
 * 信息管理器. 
 */
public interface InfoManager
{        

    /**
     * Also exposed on AdContext; the two values are read separately and need not match.
     */
    public String getEnterSource();
    
    /**
     * 获取敏感词.
     *
     * @return 敏感词
     */
    String getKeyWords();

    /**
     * 获取需要上报的透传行为数据。需要外部做URLEncode和Base64处理。
     * @return
     */
    String getAdTraceData();

    /**
     * 获取进入模式.
     * @return
     */
    String getEnterMod();

    /**
     * 获取SDK使用模式。<br>
     * 1表示正常模式；<br>
     * 2表示个定向广告；<br>
     * 3非个性化广告<br>
     * minors_mode=2，请求广告包含的参数：不支持精准化广告，可获取：通用定位和应用列表；
     * minors_mode=3,请求广告包含的参数：不支持精准化广告，可获取： 通用定位。 android_id参与策略，imei不采集。且不采集应用列表。
     * @return
     */
    public int getMinorsMode();

    /**
     * 获取当前用户年龄范围.<br>
     * 0：表示 少年年龄层 Under14;<br>
     * 1：表示 青年年龄层 14to18;<br>
     * 2：表示 中年年龄层 Above 18;<br>
     *3：表示 老年年龄层 Unknow.<br>
     * @return
     */
    public int getMinorsModeAgeRange();

    /**
     * 0：不支持未成年人策略;<br>
     * 1：支持未成年人策略;
     * @return
     */
    public int getMinorsModeEnable();

    /**
     * 获取广告位 通过年龄分类定向 提供商
     */
    public String getClassifyByAgeProvider();

    /**
     * 获取广告投放开关
     *
     * @return
     */
    int getAdMotionPolicy();
}

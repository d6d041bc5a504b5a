package com.ixtavio.mobad.ad;

/**
 * 广告接口
 */
public interface IAd extends IRank, IServerBidding{
    /**
     * 默认获取广告超时时间
     */
    public static final int DEFAULT_FETCH_AD_TIME_OUT = 30000;

    /**
     * 请求广告
     */
    void load();

    /**
     * 请求超时时间，单位：毫秒
     * 
     * @param timeout
     */
    void load(int timeout);

    /**
     * 加载广告接口，reqId由调用方指定
     * 
     * @param reqId 请求标识Id
     */
    void loadAd(String reqId);

    /**
     * 加载广告接口，reqId由调用方指定
     *
     * @param reqId 请求标识Id
     * @param timeout 请求超时时间，单位：毫秒
     */
    void loadAd(String reqId, int timeout);

    /**
     * 加载广告接口，reqId由SDK内部自行生成
     */
    void load(String reqId);

    /**
     * 加载广告接口，reqId由SDK内部自行生成
     *
     * @param timeout 请求超时时间，单位：毫秒
     */
    void load(int timeout, String reqId);

    /**
     * 获取渲染的数据对象
     * 
     * @return
     */
    Object getAdData();

    /**
     * 销毁广告
     */
    void destroyAd();

    /**
     * 此广告是否是可用的
     * 
     * @return
     */
    boolean isAdEnable();

    /**
     * 当前广告所处的状态
     * 
     * @return
     */
    int currentState();

    /**
     * 分发策略
     */
    int dispatchMode();

    /**
     * 广告加载状态回调函数
     */
    public interface IAdListener {
        /**
         * load成功，可调用show渲染出广告
         */
        void onAdReady();

        /**
         * 广告加载失败
         * 
         * @param error
         *            错误码
         * @param msg
         *            错误信息
         */
        void onAdFailed(int error, String msg);

        /**
         * 展示后关闭广告
         */
        void onAdClose();
    }
}

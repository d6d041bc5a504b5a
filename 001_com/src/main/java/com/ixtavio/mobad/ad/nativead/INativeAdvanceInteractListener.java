package com.ixtavio.mobad.ad.nativead;

/**
 * 素材交互监听器
 */
public interface INativeAdvanceInteractListener {
    /**
     * 广告点击事件
     *
     * @param interactionType 点击方式
     */
    void onAdClick(int interactionType);

    /**
     * 广告展示事件
     */
    void onAdShow();

    /**
     * 广告关闭事件
     */
    void onAdClose();

    /**
     * 广告出现错误事件
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    void onError(int errCode, String msg);
}

package com.ixtavio.mobad.ad.content;

/**
 * Click, show and error callbacks for a content item.
 */
public interface IContentInteractListener {
    /**
     * 广告点击事件
     */
    void onClick();

    /**
     * 广告显示事件
     */
    void onShow();

    /**
     * 广告出错事件
     * @param errCode 错误码
     * @param msg 错误详情
     */
    void onError(int errCode, String msg);
}

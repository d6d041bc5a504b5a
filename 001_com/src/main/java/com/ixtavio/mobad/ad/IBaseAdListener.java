package com.ixtavio.mobad.ad;

/**
 * 开屏广告加载状态回调函数
 */
public interface IBaseAdListener {

    /**
     * Log tag constant shared by every implementer, because interface fields are static.
     */
    public static final String TAG = "IBaseAdListener";

    /**
     * 广告加载失败
     *
     * @param errCode    错误码
     * @param failReason 错误信息
     */
    public void onAdFailed(int errCode, String failReason);

    /**
     * 广告展示成功
     */
    public void onAdShow();

    /**
     * 广告点击
     */
    public void onAdClick();

}

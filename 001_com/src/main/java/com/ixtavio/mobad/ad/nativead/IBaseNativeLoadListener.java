package com.ixtavio.mobad.ad.nativead;

import java.util.List;

/**
 * 元素加载监听器
 *
 * @param <T> 广告内容类型
 */
public interface IBaseNativeLoadListener<T> {

    /**
     * 广告加载成功
     *
     * @param list 广告内容列表
     */
    void onAdSuccess(List<T> list);

    /**
     * 广告加载失败
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    void onAdFailed(int errCode, String msg);
}

package com.ixtavio.mobad.factory.delegator.dispatch;

import com.ixtavio.mobad.ad.IAd;

/**
 * 横幅类广告的调度接口
 */
public interface IBannerDispatcher<T extends IAd> extends IDispatcher<T> {

    /**
     * 通知横幅宽高变化，例如 DisplayMetrics.width,DisplayMetrics.height
     */
    void notifyBannerSizeChange(int width, int height);
}

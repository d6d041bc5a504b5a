/*
 * Content ad started by loadAd; AdLoadListener receives either an error code and message or a list
 * of content data.
 */
package com.ixtavio.mobad.ad.content;

import java.util.List;

public interface IContentAd {

    public interface AdLoadListener {
        /**
         * 广告加载出错
         */
        void onAdFailed(int errCode, String msg);

        /**
         * 广告加载成功
         */
        void onAdSuccess(List<IContentBaseData> dataList);
    }

    /**
     * 广告加载
     */
    void loadAd();
}

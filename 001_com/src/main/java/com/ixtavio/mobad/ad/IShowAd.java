/*
 * Extends the base ad so it can be shown on an Activity; IShowAdListener merges IAdListener with
 * IShowListener's click and show callbacks, so one object receives both.
 */
package com.ixtavio.mobad.ad;

import android.app.Activity;

public interface IShowAd extends IAd {

    public interface IShowListener {
        /**
         * 通知广告被点击
         *
         * @param actionType 点击行为
         */
        void onAdClick(long actionType);

        /**
         * 通知广告展示出来
         */
        void onAdShow(String mPosID);
    }
    interface IShowAdListener extends IAdListener, IShowListener {
    }

    /**
     * 展示广告
     *
     * @param context 上下文
     */
    void showAd(Activity context);
}

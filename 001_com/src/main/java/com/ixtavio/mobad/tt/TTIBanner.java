/*
 * Contract for a banner ad source: load by request id and time, expose view and price, report
 * ranking outcome, destroy.
 */
package com.ixtavio.mobad.tt;

import android.view.View;

/**
 * banner广告接口定义
 */
public interface TTIBanner {
    void destroy();
    void setWidth(int widthDp);
    void loadAD(String requestId, long requestTime);
    int getECPM();
    View getView();
    void notifyRankWin(int secondPrice);
    void notifyRankLoss(int winnerPrice, String lossReason, int adnId);
}

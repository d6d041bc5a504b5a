/*
 * One banner source: loading, price and rank reporting, release, and the view to display.
 */
package com.ixtavio.mobad.gdt;

import android.view.View;

public interface GDTIBanner {

    void loadAD(String requestId, long now);

    int getECPM();

    void notifyRankWin(int winnerECPM);

    void notifyRankLoss(int lossWinnerECPrice, String lossWinnerADNString, int lossReason);

    void destroy();

    View getView();
}

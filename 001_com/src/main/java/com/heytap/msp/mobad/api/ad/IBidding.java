package com.heytap.msp.mobad.api.ad;

/**
 * Bidding calls of an ad: its price, and the result of the ranking it took part in.
 */
public interface IBidding {

    int getECPM();

    void setBidECPM(int ecpm);

    void notifyRankWin(int price);

    void notifyRankLoss(int reason, String winChannel, int price);
}

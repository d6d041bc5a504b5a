package app.core;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.card.api.distribution.CardInstallListener;

/** The outcome of a card update that CardBatchUpdater starts: nobody waits on it, so it is logged. */
public class CardInstallCallback implements CardInstallListener {

    @Override
    public void onInstallSuccess(String packageName, String path) {
        LogUtility.w(CardBatchUpdater.TAG, "card update installed: " + packageName + path);
    }

    @Override
    public void onInstallFail(String packageName, int statusCode, int errorCode, String msg) {
        LogUtility.w(CardBatchUpdater.TAG, "card update failed: " + packageName + ", " + statusCode + ", " + errorCode + ", " + msg);
    }
}

/*
 * Interstitial ad type whose methods take no action. initWithCallback reports Response.SUCCESS to
 * the callback at once and getECPM returns 0. The load, bid-notification, destroy and release
 * methods have empty bodies, and the constructor ignores its activity and ad unit id.
 */
package app.core;

import android.app.Activity;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.Response;

public class InterstitialAdAdapter extends InterstitialFeatureBase {
    public static final String TAG = "InterstitialAdInstance";

    public InterstitialAdAdapter(Activity activity, String adUnitId) {
    }

    @Override
    public void initWithCallback(ICallback callback) {
        callback.callback(Response.SUCCESS);
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void load() {
    }

    @Override
    public void notifyRankLoss(int reason, String winner, int price) {
    }

    @Override
    public void notifyRankWin(int price) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setBidECPM(int ecpm) {
    }
}

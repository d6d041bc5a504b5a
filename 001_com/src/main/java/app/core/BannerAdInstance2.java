/*
 * Banner ad that does no loading of its own. Show and hide report Response.SUCCESS to the callback
 * at once, and getECPM returns 0. Destroy, release and the bidding hooks do nothing. The short
 * constructor passes a null listener and a width of 750 to the full one, which hands only the
 * listener and width to BaseAd. onResize copies the new size onto the inherited bridge before
 * BaseAd handles it.
 */
package app.core;

import android.app.Activity;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.Response;

public class BannerAdInstance2 extends BaseAd {
    public static final String TAG = "BannerAdInstance";

    public BannerAdInstance2(Activity activity, String posId) {
        this(activity, posId, null, /* bannerWidth = */ 750);
    }

    public BannerAdInstance2(Activity activity, String posId,
                             AdListener listener, int bannerWidth) {
        super(listener, bannerWidth);
    }

    @Override
    public void show(ICallback callback) {
        callback.callback(Response.SUCCESS);
    }

    @Override
    public void hide(ICallback callback) {
        callback.callback(Response.SUCCESS);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onResize(int width, int height) {
        new StringBuilder().append("onResize: ").append(width).append(" - ").append(height);
        bridge.setWidth(width);
        bridge.setHeight(height);
        super.onResize(width, height);
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void notifyRankWin(int secondPrice) {
    }

    @Override
    public void notifyRankLoss(int winnerPrice, String reason, int rank) {
    }

    @Override
    public void setBidECPM(int i) {
    }

    @Override
    public void release() {
    }
}

// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only.
// No ad service is reached: the banner stays empty and every load answers, on the main thread as
// the SDK does, that there is no ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout implements IBidding {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(RewardVideoAD.ERROR_NO_AD, "no ad for posId " + posId));
                }
            }
        });
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void destroy() {
        removeAllViews();
    }

    public int getECPM() {
        return -1;
    }

    @Override
    public void sendWinNotification(Map<String, Object> extra) {
    }

    @Override
    public void sendLossNotification(Map<String, Object> extra) {
    }
}

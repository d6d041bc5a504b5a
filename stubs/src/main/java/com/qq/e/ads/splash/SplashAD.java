// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only.
// No ad service is reached: a fetch answers, on the main thread as the SDK does, that there is no
// ad, and showing puts nothing in the container.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

public class SplashAD extends LiteAbstractAD {
    private final String posId;
    private final SplashADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(RewardVideoAD.ERROR_NO_AD, "no ad for posId " + posId));
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
    }
}

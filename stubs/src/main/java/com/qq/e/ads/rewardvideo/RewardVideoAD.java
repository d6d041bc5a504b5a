// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only. No ad service
// is reached: every load answers, on the main thread as the SDK does, that there is no ad.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD extends LiteAbstractAD {
    public static final int ERROR_NO_AD = 5004;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AdError(ERROR_NO_AD, "no ad for posId " + posId));
                }
            }
        });
    }

    public void showAD() {
    }

    public void showAD(Activity activity) {
    }
}

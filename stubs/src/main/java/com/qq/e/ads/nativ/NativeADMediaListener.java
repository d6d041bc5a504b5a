// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoError(AdError error);

    void onVideoStart();

    void onVideoPause();

    void onVideoCompleted();

    void onVideoClicked();

    void onVideoResume();

    void onVideoStop();
}

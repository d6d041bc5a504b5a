// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only.
package com.qq.e.ads.nativ;

import android.view.View;

public abstract class NativeADEventListenerWithClickInfo implements NativeADEventListener {
    public abstract void onADClicked(View clickedView);

    @Override
    public void onADClicked() {
        onADClicked(null);
    }
}

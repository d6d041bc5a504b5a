// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only. The stand-in
// SDK loads no ad, so no such view is ever handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;

import java.util.Map;

public class NativeExpressADView extends FrameLayout implements IBidding {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }

    public int getECPM() {
        return 0;
    }

    @Override
    public void sendWinNotification(Map<String, Object> extra) {
    }

    @Override
    public void sendLossNotification(Map<String, Object> extra) {
    }
}

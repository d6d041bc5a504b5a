// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only. No ad service
// is run, so an ad never holds a bid price (-1) and bidding notices go nowhere.
package com.qq.e.ads;

import com.qq.e.comm.pi.IBidding;

import java.util.Map;

public abstract class LiteAbstractAD implements IBidding {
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

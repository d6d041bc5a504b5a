// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): called members only.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTClientBidding {
    Map<String, Object> getMediaExtraInfo();

    void win(Double auctionPrice);

    void loss(Double auctionPrice, String lossReason, String winBidder);
}

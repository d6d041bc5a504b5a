package com.heytap.nearx.tangramconfig.bean;

import java.util.Collections;
import java.util.List;

/**
 * Progress of a check-update round in percent, with the product version, the requested config
 * codes and the codes the server sent back.
 */
public class CheckupdateInfo {

    private final int productMaxVersion;
    private final String productId;
    private final List<String> requestList;
    private final List<String> updateList;
    private final int percent;

    public CheckupdateInfo(int productMaxVersion, String productId, List<String> requestList,
                           List<String> updateList, int percent) {
        this.productMaxVersion = productMaxVersion;
        this.productId = productId;
        this.requestList = requestList == null ? Collections.<String>emptyList() : requestList;
        this.updateList = updateList == null ? Collections.<String>emptyList() : updateList;
        this.percent = percent;
    }

    public CheckupdateInfo(List<String> requestList, int percent) {
        this(0, "", requestList, null, percent);
    }

    public CheckupdateInfo(int percent) {
        this(0, "", null, null, percent);
    }

    public int getProductMaxVersion() {
        return productMaxVersion;
    }

    public String getProductId() {
        return productId;
    }

    public List<String> getRequestList() {
        return requestList;
    }

    public List<String> getUpdateList() {
        return updateList;
    }

    public int getPercent() {
        return percent;
    }

    @Override
    public String toString() {
        return "CheckupdateInfo(productId=" + productId + ", productMaxVersion=" + productMaxVersion + ", percent="
                + percent + ", requestList=" + requestList + ", updateList=" + updateList + ")";
    }
}

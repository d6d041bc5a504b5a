/*
 * Holds one primitive boolean result under tag 1; it is false until set, so an absent result and a
 * false one look alike.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

public class UpdRankRsp {
    @Tag(1)
    private boolean updResult;

    @Override
    public String toString() {
        return "UpdRankRsp{" +
                "updResult=" + updResult +
                '}';
    }

    public boolean isUpdResult() {
        return updResult;
    }

    public void setUpdResult(boolean updResult) {
        this.updResult = updResult;
    }
}

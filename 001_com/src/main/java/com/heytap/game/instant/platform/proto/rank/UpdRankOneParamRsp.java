/*
 * Wraps one boolean result; as a primitive it defaults to false, so an unset field reads the same
 * as an explicit false.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

public class UpdRankOneParamRsp {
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

/*
 * Result of removing a user from the blacklist, shaped the same as BlackListAddRsp: a boxed
 * Integer status and the target's Long oid under tags 1 and 2. An unset status reads null, which
 * matches neither documented code.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class BlackListDelRsp {
    /**
     * 1 解除拉黑成功 0拉黑失败
     */
    @Tag(1)
    private Integer result;
    /**
     * 被解除拉黑人oid
     */
    @Tag(2)
    private Long fOid;

    @Override
    public String toString() {
        return "BlackListDelRsp{" +
                "result=" + result +
                ", fOid=" + fOid +
                '}';
    }

    public Integer getResult() {
        return result;
    }

    public Long getfOid() {
        return fOid;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setfOid(Long fOid) {
        this.fOid = fOid;
    }
}

/*
 * Holds the welfare result nested under tag 9 of AddShortcutRsp: a welfare config id, a grant flag
 * and a hint string. The accessors are plain, with no checks.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

public class WelfareGrantRsp {
    @Tag(1)
    private Long welfareConfigId;
    /**
     * This is a boxed Boolean, so it has three states. Unboxing an unset value, for example in an
     * if condition, throws a NullPointerException.
     */
    @Tag(2)
    private Boolean hasGrant;
    @Tag(3)
    private String hint;

    @Override
    public String toString() {
        // The hint is wrapped in single quotes, so an unset hint prints as hint='null'.
        return "WelfareGrantRsp{" +
                "welfareConfigId=" + welfareConfigId +
                ", hasGrant=" + hasGrant +
                ", hint='" + hint + '\'' +
                '}';
    }

    public Boolean getHasGrant() {
        return hasGrant;
    }

    public String getHint() {
        return hint;
    }

    public Long getWelfareConfigId() {
        return welfareConfigId;
    }

    public void setHasGrant(Boolean hasGrant) {
        this.hasGrant = hasGrant;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setWelfareConfigId(Long welfareConfigId) {
        this.welfareConfigId = welfareConfigId;
    }
}

/*
 * Carries paging and scope values for a resource query as a protostuff message with Integer
 * fields, so each is null until set; nothing here checks ranges, applies defaults or does page
 * arithmetic.
 */
package com.heytap.cdo.instant.jits.domain.dto.weixin;

import io.protostuff.Tag;

public class WeiXinResourceQueryReq {

    /**
     * Boxed, so a value that was never sent stays distinguishable from zero.
     */
    @Tag(1)
    private Integer pageNo;
    @Tag(2)
    private Integer pageSize;
    @Tag(3)
    private Integer scope;


    @Override
    public String toString() {
        return "WeiXinResourceQueryReq{" + "pageNo=" + pageNo + ", pageSize=" + pageSize + ", scope=" + scope + '}';
    }

    public Integer getPageNo() {
        return this.pageNo;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public Integer getScope() {
        return this.scope;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setScope(Integer scope) {
        this.scope = scope;
    }
}

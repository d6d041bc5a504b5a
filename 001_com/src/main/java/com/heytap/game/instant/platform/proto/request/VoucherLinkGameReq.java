/*
 * Paged query keyed by a voucher config id, with pageNo and size as boxed Integers, under
 * protostuff tags 1 to 3. Because pageNo and size are boxed, any default for a missing page or
 * size has to be applied wherever the request is read.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class VoucherLinkGameReq {

    /**
     * 代金券id
     */
    @Tag(value = 1)
    private Long configId;

    /**
     * 页码
     */
    @Tag(value = 2)
    private Integer pageNo;

    /**
     * 查询条数返回
     */
    @Tag(value = 3)
    private Integer size;
    @Override
    public String toString() {
        return "VoucherLinkGameReq{" + "configId=" + configId + ", pageNo=" + pageNo + ", size=" + size + '}';
    }

    public Long getConfigId() {
        return configId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getSize() {
        return size;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}

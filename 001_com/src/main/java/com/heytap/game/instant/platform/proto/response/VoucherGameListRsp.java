package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class VoucherGameListRsp {

    /**
     * 配置券列表
     */
    @Tag(1)
    private List<VoucherLinkUserGameRsp> voucherLinkUserGameRspList;

    /**
     * The Javadoc comment sits below the annotation, which still documents srcKey, and the field
     * is serialized under tag 2.
     */
    @Tag(2)
    /**
     * 平台类型
     */
    private String srcKey;

    @Override
    public String toString() {
        return "VoucherGameListRsp{" +
                "voucherLinkUserGameRspList=" + voucherLinkUserGameRspList +
                ", srcKey='" + srcKey + '\'' +
                '}';
    }

    public String getSrcKey() {
        return srcKey;
    }

    public List<VoucherLinkUserGameRsp> getVoucherLinkUserGameRspList() {
        return voucherLinkUserGameRspList;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setVoucherLinkUserGameRspList(List<VoucherLinkUserGameRsp> voucherLinkUserGameRspList) {
        this.voucherLinkUserGameRspList = voucherLinkUserGameRspList;
    }
}

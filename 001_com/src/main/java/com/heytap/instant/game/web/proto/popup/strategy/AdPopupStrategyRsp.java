/*
 * Carries an ad popup strategy result. It has the base popup fields plus a display type and a list
 * of voucher entries, which are stored and returned as given.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import com.heytap.game.instant.platform.proto.response.VoucherInfoPbRsp;

import io.protostuff.Tag;

import java.util.List;

public class AdPopupStrategyRsp extends PopupStrategyRsp {
    //展示类型
    @Tag(102)
    private Integer type;

    //广告券展示信息
    @Tag(103)
    private List<VoucherInfoPbRsp> rspList;

    @Override
    public String toString() {
        // Base popup fields are not printed.
        return "AdPopupStrategyRsp{" +
                "type=" + type +
                ", rspList=" + rspList +
                '}';
    }

    public List<VoucherInfoPbRsp> getRspList() {
        return rspList;
    }


    public Integer getType() {
        return type;
    }

    public void setRspList(List<VoucherInfoPbRsp> rspList) {
        this.rspList = rspList;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

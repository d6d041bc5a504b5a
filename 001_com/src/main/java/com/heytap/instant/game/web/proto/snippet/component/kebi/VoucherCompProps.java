/*
 * Serializable properties for a voucher block: the KebiConfigVoucherInfo list, a title and an
 * award id, under protostuff tags 101 to 103.
 */
package com.heytap.instant.game.web.proto.snippet.component.kebi;

import com.heytap.game.instant.platform.proto.response.KebiConfigVoucherInfo;
import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

import java.util.List;

public class VoucherCompProps extends CompProps {
    @Tag(value = 101)
    private List<KebiConfigVoucherInfo> voucherInfos;
    /**
     * A new instance starts with the Chinese for "game benefits" as its title.
     */
    @Tag(value = 102)
    private String title = "游戏福利";
    /**
     * awardId is a boxed Long and stays null until set.
     */
    @Tag(value = 103)
    private Long awardId;

    public Long getAwardId() {
        return awardId;
    }

    public String getTitle() {
        return title;
    }

    public List<KebiConfigVoucherInfo> getVoucherInfos() {
        return voucherInfos;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoucherInfos(List<KebiConfigVoucherInfo> voucherInfos) {
        this.voucherInfos = voucherInfos;
    }
}

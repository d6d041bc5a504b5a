package com.nearme.play.sdk.model;

import static org.junit.Assert.assertEquals;

import com.heytap.game.instant.platform.proto.activity.welfare.KebiVoucherConfigSummaryDTO;
import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupDTO;
import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The coupon popup's card: up to two valid coupons from the server reply, with their texts. */
@RunWith(RobolectricTestRunner.class)
public class CouponTicketUtilTest {
    private static WelfareRewardPopupDTO<KebiVoucherConfigSummaryDTO> coupon(Integer type, long id, int maxAmount, Float discount) {
        KebiVoucherConfigSummaryDTO dto = new KebiVoucherConfigSummaryDTO();
        dto.setVouType(type);
        dto.setId(id);
        dto.setMaxAmount(maxAmount);
        dto.setVouDiscount(discount);
        dto.setScopeType(0);
        dto.setExpireTime(1700000000000L);
        WelfareRewardPopupDTO<KebiVoucherConfigSummaryDTO> item = new WelfareRewardPopupDTO<>();
        item.setRewardType("kebi_quan");
        item.setRewardData(dto);
        return item;
    }

    @Test
    public void popupCardKeepsTwoValidCoupons() {
        List<WelfareRewardPopupDTO> items = new ArrayList<>();
        items.add(coupon(null, 1L, 1000, null));
        items.add(coupon(7, 2L, 2000, 0.8f));
        items.add(coupon(2, 3L, 1000, null));
        WelfareRewardPopupRsp rsp = new WelfareRewardPopupRsp();
        rsp.setRewardPopupDTOList(items);

        List<CouponTicket> tickets = CouponTicketUtil.transformDtoToList(rsp);

        assertEquals(2, tickets.size());
        assertEquals(2L, tickets.get(0).id);
        assertEquals("最高抵扣20可币", tickets.get(0).ticketCondition2);
        assertEquals(3L, tickets.get(1).id);
    }
}

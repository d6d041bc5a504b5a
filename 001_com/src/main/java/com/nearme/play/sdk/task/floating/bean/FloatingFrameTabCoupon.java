/*
 * Builds the coupon tab: CouponTicketUtil turns the response into the ticket list, and the tab
 * name gets the ticket count. inputObject must not be null.
 */
package com.nearme.play.sdk.task.floating.bean;

import com.heytap.instant.game.web.proto.card.BuoyVoucherTabDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.model.CouponTicket;
import com.nearme.play.sdk.model.CouponTicketUtil;

import java.util.List;

/***
 * 抵价券
 */
public class FloatingFrameTabCoupon<responseDto extends BuoyVoucherTabDto,
        dataDto extends CouponTicket> extends FloatingFrameTab<responseDto, dataDto>{
    @Override
    public boolean transformDto2Bean(BuoyVoucherTabDto inputObject) {
        inputObject.getTabType();
        String tabName = inputObject.getTabName();

        //set
        setType(1);
        // The list is used without a null check, so it must not be null.
        List tickets = CouponTicketUtil.transformDtoToList(inputObject);
        final int size = tickets.size();
        if (size > 0){
            // The count is capped at 999: 1200 tickets give "name  (999)", and 0 tickets leave the
            // bare name.
            setTypeName(tabName + "  (" + Math.min(size, 999) + ")");
        } else {
            setTypeName(tabName);
        }
        setTypeData(tickets);
        QGLog.d("FloatingFrameTabCoupon", "transformDto2Bean; get " + tickets.size() + " coupon");
        // Always true when no exception is thrown.
        return tickets.size() >= 0;
    }
}

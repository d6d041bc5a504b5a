/*
 * Holds the display data for one coupon card, built through the nested Builder, which maps an
 * incoming numeric coupon code to a TicketType and a unit string. Callers chain Builder setters
 * and then call create(). create() copies each field into a new CouponTicket, turning CharSequence
 * values into Strings and null text into empty strings, except the detail text. The private
 * constructor makes create() the only way to get an instance, and create() returns null when no
 * recognised type was set. The result exposes public mutable fields, such as expandDetail, for a
 * view to read and change.
 */
package com.nearme.play.sdk.model;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.nearme.play.sdk.R;

public class CouponTicket {

    /**
     * Display categories of a coupon; typeCode here uses its own numbering (DISCOUNT 1 up to
     * DISCOUNT_CONSUMER 4), which is not the code Builder.setTicketValue receives.
     */
    public enum TicketType {
        //折扣券
        DISCOUNT(1, "折扣券"),
        //抵扣券
        REBATE(2, "抵扣券"),
        //消费券
        CONSUMER(3, "消费券"),
        //折扣消费券
        DISCOUNT_CONSUMER(4, "折扣消费券");

        private int mTypeCode;
        private String mTypeInfo;

        TicketType(int typeCode, String typeInfo) {
            this.mTypeCode = typeCode;
            this.mTypeInfo = typeInfo;
        }

        public int getTypeCode() {
            return mTypeCode;
        }
    }

    public long id;
    //券类型
    public TicketType ticketType;
    //是否是最新到账
    public boolean isNewGrant;
    //是否即将过期
    public boolean isSoonFired;
    //是否已经曝光
    public boolean hasExpoSure;
    //券主要值(数字)
    public String ticketValue;
    //券值单位
    public String ticketUnit;
    //红字或者需要高亮的值
    public String ticketCondition1;
    //次级红字
    public String ticketCondition2;
    //标题
    public String ticketTitle;
    //介绍
    public String ticketDetail;
    //平台券显示的剩余券，如100/200
    public String ticketValueLeft;
    //来源说明
    public String ticketFrom;
    //截止时间
    public long ticketOriginDeadTime;
    /**
     * Preformatted deadline text for display, set together with ticketOriginDeadTime and its color
     * by Builder.setTicketDeadDate.
     */
    public String ticketDeadDate;
    /**
     * Color resource id for the deadline text; it keeps the normal deadline color unless the
     * builder supplied another.
     */
    @ColorRes
    public int ticketDeadDateTextColor = R.color.eg_sdk_coupon_tickle_dead_date_normal;
    //是否展开，默认折叠状态
    public boolean expandDetail;

    private CouponTicket() {
    }

    /**
     * Each setter overwrites one field and returns this for chaining; create() can be called
     * repeatedly, each call giving a new CouponTicket from the current values.
     */
    public static class Builder {
        private long id;
        //券类型
        private TicketType ticketType;
        //是否是最新到账
        private boolean isNewGrant;
        //是否即将过期
        private boolean isSoonFired;
        //是否已经曝光
        private boolean hasExpoSure;
        //券主要值(数字)
        private CharSequence ticketValue;
        //券值单位
        private CharSequence ticketUnit;
        //红字或者需要高亮的值
        private CharSequence ticketCondition1;
        //次级红字
        private CharSequence ticketCondition2;
        //标题
        private CharSequence ticketTitle;
        //介绍
        private CharSequence ticketDetail;
        //平台券显示的剩余券，如100/200
        private CharSequence ticketValueLeft;
        //来源说明
        private CharSequence ticketFrom;
        //截止时间
        private long ticketOriginDeadTime;
        private CharSequence ticketDeadDate;
        @ColorRes
        private int ticketDeadDateTextColor = R.color.eg_sdk_coupon_tickle_dead_date_normal;
        private boolean expandDetail;

        /**
         * Returns null when setTicketValue was never called or got an unknown code, since
         * ticketType is then null. Unset text fields become empty strings, but ticketDetail stays
         * null, so readers of that field must check for null.
         */
        @Nullable
        public CouponTicket create() {
            if (ticketType == null) {
                return null;
            }
            CouponTicket ticket = new CouponTicket();
            ticket.id = id;
            ticket.ticketType = ticketType;
            ticket.isNewGrant = isNewGrant;
            ticket.isSoonFired = isSoonFired;
            ticket.hasExpoSure = hasExpoSure;
            ticket.ticketValue = ticketValue == null ? "" : ticketValue.toString();
            ticket.ticketUnit = ticketUnit == null ? "" : ticketUnit.toString();
            ticket.ticketCondition1 = ticketCondition1 == null ? "" : ticketCondition1.toString();
            ticket.ticketCondition2 = ticketCondition2 == null ? "" : ticketCondition2.toString();
            ticket.ticketTitle = ticketTitle == null ? "" : ticketTitle.toString();
            ticket.ticketValueLeft = ticketValueLeft == null ? "" : ticketValueLeft.toString();
            ticket.ticketFrom = ticketFrom == null ? "" : ticketFrom.toString();
            ticket.ticketOriginDeadTime = ticketOriginDeadTime;
            ticket.ticketDeadDate = ticketDeadDate == null ? "" : ticketDeadDate.toString();
            ticket.ticketDeadDateTextColor = ticketDeadDateTextColor;
            ticket.expandDetail = expandDetail;
            ticket.ticketDetail = ticketDetail == null ? null : ticketDetail.toString();

            return ticket;
        }

        public String getTicketDeadDate() {
            return ticketDeadDate.toString();
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setTicketExpandDetail(boolean expandDetail) {
            this.expandDetail = expandDetail;
            return this;
        }

        /**
         * Sets the value and derives both ticketType and unit from a code numbered differently
         * from TicketType: 1 gives CONSUMER and 2 gives REBATE, both with unit 可币; 5 gives
         * DISCOUNT and 7 gives DISCOUNT_CONSUMER, both with unit 折. For example
         * setTicketValue("8", 5) yields DISCOUNT with unit 折. Any other code, such as 3, clears
         * both, so create() returns null unless this is called again with a known code.
         */
        public Builder setTicketValue(String value, int ticketType) {
            String ticketUnitContent = "单位";
            switch (ticketType) {
                case 1: //消费券
                    this.ticketType = TicketType.CONSUMER;
                    ticketUnitContent = "可币";
                    break;
                case 2: //抵扣券
                    this.ticketType = TicketType.REBATE;
                    ticketUnitContent = "可币";
                    break;
                case 5: //折扣券
                    this.ticketType = TicketType.DISCOUNT;
                    ticketUnitContent = "折";
                    break;
                case 7: //折扣消费券
                    this.ticketType = TicketType.DISCOUNT_CONSUMER;
                    ticketUnitContent = "折";
                    break;
                default:
                    this.ticketType = null;
                    ticketUnitContent = null;
                    break;
            }
            this.ticketValue = value;
            this.ticketUnit = ticketUnitContent;
            return this;
        }

        /**
         * Keeps the remaining-amount text only for codes 1 and 7, the consumer kinds in
         * setTicketValue's mapping; for other codes the call changes nothing and any earlier value
         * stays.
         */
        public Builder setTicketValueLeft(String valueLeft, int ticketType) {
            switch (ticketType) {
                case 1: //消费券
                case 7: //折扣消费券
                    this.ticketValueLeft = valueLeft;
                    break;
                default:
                    break;
            }
            return this;
        }

        public Builder setTicketCondition1(String condition1) {
            this.ticketCondition1 = condition1;
            return this;
        }

        public Builder setTicketCondition2(String condition2) {
            this.ticketCondition2 = condition2;
            return this;
        }

        public Builder setTicketTitle(String title) {
            this.ticketTitle = title;
            return this;
        }

        public Builder setTicketFrom(String from) {
            this.ticketFrom = from;
            return this;
        }

        public Builder setTicketDetail(String detail) {
            this.ticketDetail = detail;
            return this;
        }

        /**
         * The deadline time, its display text and its color are set together here; the last
         * argument must be a color resource id, not a resolved color value.
         */
        public Builder setTicketDeadDate(final long deadDateTime, String deadDate, @ColorRes int textColorRes) {
            this.ticketOriginDeadTime = deadDateTime;
            this.ticketDeadDate = deadDate;
            this.ticketDeadDateTextColor = textColorRes;
            return this;
        }

        public Builder setIsNewGrant(boolean isNewGrant) {
            this.isNewGrant = isNewGrant;
            return this;
        }

        public Builder setHasExposure(boolean hasExpoSure) {
            this.hasExpoSure = hasExpoSure;
            return this;
        }

        public Builder setIsSoonFired(boolean isSoonFired) {
            this.isSoonFired = isSoonFired;
            return this;
        }

        /**
         * Reads back the current color, which is the normal deadline color until setTicketDeadDate
         * supplies another.
         */
        public int getTicketDeadDateTextColor() {
            return this.ticketDeadDateTextColor;
        }
    }

}

/*
 * Holds one price promotion as a plain protostuff message: an id, a title, a date window and a
 * time window, a discount, a nested label object, a state string and integer amounts for price,
 * coupon deduction, benchmark price and a credit floor and ceiling. Each field's @Tag number fixes
 * its identity on the wire. The accessors only read or assign a field, with no checks or
 * conversions, and toString joins every field for logging.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * Tag numbers 1 to 14 identify the fields in the encoded form, so renumbering or reusing one
 * breaks decoding of data written with the old numbers. A new field needs a fresh number, such as
 * 15.
 */
public class PromotionActivityDto {
    /**
     * 价格策略Id
     */
    @Tag(1)
    private Long id;
    /**
     * 优惠活动标题
     */
    @Tag(2)
    private String promotionTitle;
    /**
     * 优惠活动开始时间
     */
    @Tag(3)
    private String startDate;
    /**
     * 优惠活动结束时间
     */
    @Tag(4)
    private String endDate;
    /**
     * 优惠活动开始时间
     */
    @Tag(5)
    private String startTime;
    /**
     * 优惠活动结束时间
     */
    @Tag(6)
    private String endTime;
    /**
     * 优惠折扣 如:30
     */
    @Tag(7)
    private Integer promotionDiscount;

    /**
     * 优惠活动的商品的标签（直降标，限时优惠）
     */
    @Tag(8)
    private CommodityLableDto commodityLableDto;
    /**
     * 优惠活动状态
     * Enum values {
     * NO_START (“活动未开始”),
     * PROCEED (“活动进行中”),
     * END (“活动已结束”);
     * }
     */
    @Tag(9)
    private String promotionStateEnum;
    /**
     * 优惠价
     */
    @Tag(10)
    private Integer promotionPrice;
    /**
     * 优惠券抵扣金额
     */
    @Tag(11)
    private Integer promotionCashAmount;
    /**
     * 基准价
     */
    @Tag(12)
    private Integer promotionBenchmarkPricing;
    /**
     * coins抵扣额度下限
     */
    @Tag(13)
    private Integer promotionMinCredits;
    /**
     * coins抵扣额度上限
     */
    @Tag(14)
    private Integer promotionMaxCredits;

    /**
     * Returns null when the id was never set or was absent from the decoded data, because the
     * field is a boxed Long.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    /**
     * Dates and times are kept as separate raw strings. Nothing here parses them or checks their
     * format, so the producer and the reader must agree on it.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The field is a boxed Integer, so null means no discount was supplied. Unboxing a null result
     * into an int throws NullPointerException.
     */
    public Integer getPromotionDiscount() {
        return promotionDiscount;
    }

    public void setPromotionDiscount(Integer promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    public CommodityLableDto getCommodityLableDto() {
        return commodityLableDto;
    }

    public void setCommodityLableDto(CommodityLableDto commodityLableDto) {
        this.commodityLableDto = commodityLableDto;
    }

    /**
     * The state is carried as the text of a constant name, such as PROCEED, and not as a Java
     * enum. An unknown name therefore decodes without error, and callers must compare it with
     * string equality.
     */
    public String getPromotionStateEnum() {
        return promotionStateEnum;
    }

    public void setPromotionStateEnum(String promotionStateEnum) {
        this.promotionStateEnum = promotionStateEnum;
    }

    public Integer getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(Integer promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public Integer getPromotionCashAmount() {
        return promotionCashAmount;
    }

    public void setPromotionCashAmount(Integer promotionCashAmount) {
        this.promotionCashAmount = promotionCashAmount;
    }

    public Integer getPromotionBenchmarkPricing() {
        return promotionBenchmarkPricing;
    }

    public void setPromotionBenchmarkPricing(Integer promotionBenchmarkPricing) {
        this.promotionBenchmarkPricing = promotionBenchmarkPricing;
    }

    /**
     * The floor and the ceiling are independent fields, and nothing here keeps the floor at or
     * below the ceiling.
     */
    public Integer getPromotionMinCredits() {
        return promotionMinCredits;
    }

    public void setPromotionMinCredits(Integer promotionMinCredits) {
        this.promotionMinCredits = promotionMinCredits;
    }

    public Integer getPromotionMaxCredits() {
        return promotionMaxCredits;
    }

    public void setPromotionMaxCredits(Integer promotionMaxCredits) {
        this.promotionMaxCredits = promotionMaxCredits;
    }

    @Override
    public String toString() {
        // The printed label is PromotionActivityInfo rather than the class name, so log searches
        // should use that text. Null fields print as null, and commodityLableDto prints through
        // its own toString.
        return "PromotionActivityInfo{" +
                "id=" + id +
                ", promotionTitle='" + promotionTitle + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", promotionDiscount=" + promotionDiscount +
                ", commodityLableDto=" + commodityLableDto +
                ", promotionStateEnum='" + promotionStateEnum + '\'' +
                ", promotionPrice=" + promotionPrice +
                ", promotionCashAmount=" + promotionCashAmount +
                ", promotionBenchmarkPricing=" + promotionBenchmarkPricing +
                ", promotionMinCredits=" + promotionMinCredits +
                ", promotionMaxCredits=" + promotionMaxCredits +
                '}';
    }
}

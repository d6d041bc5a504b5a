/*
 * Summarises one goods item for a list view for protostuff serialization: a subset of
 * GoodsDetailDto's fields plus a single stock count and a sequence value. Field names match
 * GoodsDetailDto but tag numbers differ, e.g. costValue is tag 4 here and tag 9 there, so bytes
 * encoded from one class do not decode field for field into the other. All fields are boxed or
 * reference types that stay null until set, and no method here derives or checks any value.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

import java.util.List;

public class GoodsDto {

    @Tag(1)
    private Integer id;

    @Tag(2)
    private String name;

    @Tag(3)
    private String smallImage;

    /**
     * A String, so numeric use needs parsing, e.g. "50" parses to 50 and a non-numeric value
     * throws NumberFormatException.
     */
    @Tag(4)
    private String costValue;

    @Tag(5)
    private String price;

    /**
     * One Integer, where GoodsDetailDto keeps usedStock and totalStock apart; nothing here derives
     * one form from the other.
     */
    @Tag(6)
    private Integer stock;

    /**
     * Nothing in this class sorts by sequence; a comparator over getSequence must handle null,
     * since unboxing it throws NullPointerException.
     */
    @Tag(7)
    private Integer sequence;

    @Tag(8)
    private Integer type;

    /**
     * Integer codes here are carried as given and not interpreted by this class.
     */
    @Tag(9)
    private Integer marketCardNum;

    @Tag(10)
    private Integer costType;

    @Tag(11)
    private Integer redeemLimit;

    @Tag(12)
    private Integer redeemLimitCycle;

    @Tag(13)
    private Integer thingCount;

    /**
     * tagList and cornerMarkerList are stored and returned by reference, so a caller's edits reach
     * this DTO.
     */
    @Tag(14)
    private List<String> tagList;

    @Tag(15)
    private List<String> cornerMarkerList;

    /**
     * 用户最大可兑换次数
     */
    @Tag(16)
    private Integer maxRedeemTimes;

    /**
     * 用户已兑换过次数
     */
    @Tag(17)
    private Integer userRedeemedTimes;

    @Override
    public String toString() {
        // All seventeen fields print in tag order; unset ones print as null.
        return "GoodsDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", smallImage='" + smallImage + '\'' +
                ", costValue='" + costValue + '\'' +
                ", price='" + price + '\'' +
                ", stock=" + stock +
                ", sequence=" + sequence +
                ", type=" + type +
                ", marketCardNum=" + marketCardNum +
                ", costType=" + costType +
                ", redeemLimit=" + redeemLimit +
                ", redeemLimitCycle=" + redeemLimitCycle +
                ", thingCount=" + thingCount +
                ", tagList=" + tagList +
                ", cornerMarkerList=" + cornerMarkerList +
                ", maxRedeemTimes=" + maxRedeemTimes +
                ", userRedeemedTimes=" + userRedeemedTimes +
                '}';
    }

    public List<String> getCornerMarkerList() {
        return cornerMarkerList;
    }

    public Integer getCostType() {
        return costType;
    }

    public String getCostValue() {
        return costValue;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMarketCardNum() {
        return marketCardNum;
    }

    /**
     * Like GoodsDetailDto, no check keeps userRedeemedTimes at or below this value.
     */
    public Integer getMaxRedeemTimes() {
        return maxRedeemTimes;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public Integer getRedeemLimit() {
        return redeemLimit;
    }

    public Integer getRedeemLimitCycle() {
        return redeemLimitCycle;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getSmallImage() {
        return smallImage;
    }

    /**
     * Null-check before unboxing, e.g. stock > 0 on a null stock throws NullPointerException.
     */
    public Integer getStock() {
        return stock;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public Integer getThingCount() {
        return thingCount;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUserRedeemedTimes() {
        return userRedeemedTimes;
    }

    public void setCornerMarkerList(List<String> cornerMarkerList) {
        this.cornerMarkerList = cornerMarkerList;
    }

    public void setCostType(Integer costType) {
        this.costType = costType;
    }

    public void setCostValue(String costValue) {
        this.costValue = costValue;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMarketCardNum(Integer marketCardNum) {
        this.marketCardNum = marketCardNum;
    }

    public void setMaxRedeemTimes(Integer maxRedeemTimes) {
        this.maxRedeemTimes = maxRedeemTimes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRedeemLimit(Integer redeemLimit) {
        this.redeemLimit = redeemLimit;
    }

    public void setRedeemLimitCycle(Integer redeemLimitCycle) {
        this.redeemLimitCycle = redeemLimitCycle;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    /**
     * Accepts any Integer, including null or a negative count.
     */
    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setThingCount(Integer thingCount) {
        this.thingCount = thingCount;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserRedeemedTimes(Integer userRedeemedTimes) {
        this.userRedeemedTimes = userRedeemedTimes;
    }
}

/*
 * Carries the full detail of one coin market goods item for protostuff serialization: beyond the
 * list-view fields it adds detail text, operation and exchange rules, a card secret string, a
 * detail image string, redeem and activity times, stock counters, per-user redeem counts and a
 * server time. All twenty-nine tagged fields are independent; no getter derives one value from
 * another. OrderDto embeds an instance of this class for the goods an order covers. Every numeric
 * and flag field is a wrapper type, so any of them may be null when the producer left it unset.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

import java.util.Date;
import java.util.List;

public class GoodsDetailDto {

    /**
     * Tag numbers here run 1 to 29 without gaps; a new field takes a fresh number, because reusing
     * one would make earlier encoded data land in the wrong field.
     */
    @Tag(1)
    private Integer id;

    /**
     * 奖品名称
     */
    @Tag(2)
    private String name;

    /**
     * 奖品详情
     */
    @Tag(3)
    private String detail;

    /**
     * 奖品价格
     */
    @Tag(4)
    private String price;

    /**
     * 奖品小图
     */
    @Tag(5)
    private String smallImage;

    /**
     * 已使用库存
     */
    @Tag(6)
    private Integer usedStock;

    /**
     * 总库存
     */
    @Tag(7)
    private Integer totalStock;

    /**
     * 类型
     */
    @Tag(8)
    private Integer type;

    /**
     * 消耗价值
     */
    @Tag(9)
    private String costValue;

    /**
     * 运营规则
     */
    @Tag(10)
    private String operationRule;

    /**
     * 卡密
     */
    @Tag(11)
    private String cardSecret;

    /**
     * 卡密使用规则
     */
    @Tag(12)
    private String exchangeRule;

    /**
     * 详情图
     */
    @Tag(13)
    private String imageList;

    /**
     * 结束兑换时间
     */
    @Tag(14)
    private Date endRedeemTime;

    /**
     * 活动开始时间
     */
    @Tag(15)
    private Date startTime;

    /**
     * 活动结束时间
     */
    @Tag(16)
    private Date endTime;

    /**
     * 金币商城状态
     */
    @Tag(17)
    private Integer goldStatus;

    /**
     * 商品卡片数量
     */
    @Tag(18)
    private Integer marketCardNum;

    /**
     * 商品卡片状态
     */
    @Tag(19)
    private Integer marketCardStatus;

    /**
     * 消耗类型
     */
    @Tag(20)
    private Integer costType;

    /**
     * 限购数量
     */
    @Tag(21)
    private Integer redeemLimit;

    /**
     * 限购周期
     */
    @Tag(22)
    private Integer redeemLimitCycle;

    /**
     * 奖品件数
     */
    @Tag(23)
    private Integer thingCount;

    /**
     * 标签
     */
    @Tag(24)
    private List<String> tagList;

    /**
     * 商品角标
     */
    @Tag(25)
    private List<String> cornerMarkerList;

    /**
     * 用户最大可兑换次数
     */
    @Tag(26)
    private Integer maxRedeemTimes;

    /**
     * 用户已兑换过次数
     */
    @Tag(27)
    private Integer userRedeemedTimes;

    /**
     * 服务器当前时间
     */
    @Tag(28)
    private Long currentTime;

    /**
     * 是否有库存
     */
    @Tag(29)
    private Boolean haveStock;


    @Override
    public String toString() {
        // Fields print in tag order; lists print through List.toString and Dates through
        // Date.toString, which renders in the JVM's default time zone.
        return "GoodsDetailDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", detail='" + detail + '\'' +
                ", price='" + price + '\'' +
                ", smallImage='" + smallImage + '\'' +
                ", usedStock=" + usedStock +
                ", totalStock=" + totalStock +
                ", type=" + type +
                ", costValue='" + costValue + '\'' +
                ", operationRule='" + operationRule + '\'' +
                ", cardSecret='" + cardSecret + '\'' +
                ", exchangeRule='" + exchangeRule + '\'' +
                ", imageList='" + imageList + '\'' +
                ", endRedeemTime=" + endRedeemTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", goldStatus=" + goldStatus +
                ", marketCardNum=" + marketCardNum +
                ", marketCardStatus=" + marketCardStatus +
                ", costType=" + costType +
                ", redeemLimit=" + redeemLimit +
                ", redeemLimitCycle=" + redeemLimitCycle +
                ", thingCount=" + thingCount +
                ", tagList=" + tagList +
                ", cornerMarkerList=" + cornerMarkerList +
                ", maxRedeemTimes=" + maxRedeemTimes +
                ", userRedeemedTimes=" + userRedeemedTimes +
                ", currentTime=" + currentTime +
                ", haveStock=" + haveStock +
                '}';
    }

    public String getCardSecret() {
        return cardSecret;
    }

    public List<String> getCornerMarkerList() {
        return cornerMarkerList;
    }

    /**
     * An Integer code whose values are not defined here; null until set.
     */
    public Integer getCostType() {
        return costType;
    }

    /**
     * A String, so numeric use needs parsing, e.g. Integer.parseInt("100") gives 100, while a
     * non-numeric value throws NumberFormatException.
     */
    public String getCostValue() {
        return costValue;
    }

    /**
     * A Long, while the time window fields are Date objects; no comparison between them happens in
     * this class.
     */
    public Long getCurrentTime() {
        return currentTime;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * No check here that the redeem end time lies after startTime or endTime; the three Dates are
     * set independently.
     */
    public Date getEndRedeemTime() {
        return endRedeemTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getExchangeRule() {
        return exchangeRule;
    }

    public Integer getGoldStatus() {
        return goldStatus;
    }

    /**
     * A Boolean wrapper: testing it directly in an if unboxes it and throws NullPointerException
     * when unset, whereas Boolean.TRUE.equals(getHaveStock()) treats null as false.
     */
    public Boolean getHaveStock() {
        return haveStock;
    }

    public Integer getId() {
        return id;
    }

    /**
     * A single String; this class does no splitting of it into separate images.
     */
    public String getImageList() {
        return imageList;
    }

    public Integer getMarketCardNum() {
        return marketCardNum;
    }

    public Integer getMarketCardStatus() {
        return marketCardStatus;
    }

    /**
     * No check ties this to userRedeemedTimes; a caller computing what is left as max minus
     * redeemed, e.g. 3 − 1 = 2, must null-check both first.
     */
    public Integer getMaxRedeemTimes() {
        return maxRedeemTimes;
    }

    public String getName() {
        return name;
    }

    public String getOperationRule() {
        return operationRule;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Integer codes for limit and cycle are not interpreted here.
     */
    public Integer getRedeemLimit() {
        return redeemLimit;
    }

    public Integer getRedeemLimitCycle() {
        return redeemLimitCycle;
    }

    public String getSmallImage() {
        return smallImage;
    }

    /**
     * Returns the stored Date itself, so mutating it changes this DTO.
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public Integer getThingCount() {
        return thingCount;
    }

    /**
     * Remaining stock is not stored; a caller computing totalStock − usedStock, e.g. 100 − 30 =
     * 70, must null-check both, since unboxing null throws.
     */
    public Integer getTotalStock() {
        return totalStock;
    }

    public Integer getType() {
        return type;
    }

    /**
     * haveStock is set separately, so nothing here keeps it consistent with these two counters.
     */
    public Integer getUsedStock() {
        return usedStock;
    }

    public Integer getUserRedeemedTimes() {
        return userRedeemedTimes;
    }

    public void setCardSecret(String cardSecret) {
        this.cardSecret = cardSecret;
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

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Accepts any Date, including null or one earlier than startTime.
     */
    public void setEndRedeemTime(Date endRedeemTime) {
        this.endRedeemTime = endRedeemTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setExchangeRule(String exchangeRule) {
        this.exchangeRule = exchangeRule;
    }

    public void setGoldStatus(Integer goldStatus) {
        this.goldStatus = goldStatus;
    }

    public void setHaveStock(Boolean haveStock) {
        this.haveStock = haveStock;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setMarketCardNum(Integer marketCardNum) {
        this.marketCardNum = marketCardNum;
    }

    public void setMarketCardStatus(Integer marketCardStatus) {
        this.marketCardStatus = marketCardStatus;
    }

    public void setMaxRedeemTimes(Integer maxRedeemTimes) {
        this.maxRedeemTimes = maxRedeemTimes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationRule(String operationRule) {
        this.operationRule = operationRule;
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

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores the caller's list reference; later edits to that list show up here.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setThingCount(Integer thingCount) {
        this.thingCount = thingCount;
    }

    public void setTotalStock(Integer totalStock) {
        this.totalStock = totalStock;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * No range check: a value above totalStock or below zero is accepted as given.
     */
    public void setUsedStock(Integer usedStock) {
        this.usedStock = usedStock;
    }

    public void setUserRedeemedTimes(Integer userRedeemedTimes) {
        this.userRedeemedTimes = userRedeemedTimes;
    }
}

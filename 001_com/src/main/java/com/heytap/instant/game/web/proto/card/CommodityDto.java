/*
 * Holds one benefit-card commodity as a flat protostuff message: identity and category strings,
 * pricing, inventory counters, display images and labels, an optional promotion, and redeem
 * limits. Each field has its own getter and setter with no checks or derived values, and
 * protostuff writes it under its @Tag number, 1 to 30. The boxed Integer and BigDecimal fields and
 * all object fields can stay null, while the int fields fall back to 0.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.math.BigDecimal;
import java.util.List;

/**
 * 权益卡商品信息
 */
public class CommodityDto {

    /**
     * 商品唯一Id
     */
    @Tag(1)
    private String commodityId;
    /**
     * 商品名称
     */
    @Tag(2)
    private String commodityName;
    /**
     * 商品属性:一元区,九块九区,抽奖区,人气榜单等
     */
    @Tag(3)
    private String commodityType;
    /**
     * 商品详情类型:兑换券,权益卡
     */
    @Tag(4)
    private String commodityDetailType;
    /**
     * 兑换对象类型
     */
    @Tag(5)
    private String exchangeType;
    /**
     * 兑换价格类型
     */
    @Tag(6)
    private String exchangePriceType;
    /**
     * 商品所属国家
     */
    @Tag(7)
    private String country;
    /**
     * 商品所属品牌
     */
    @Tag(8)
    private String brand;
    /**
     * 兑换对象的兑换券兑换或者所需的虚拟币
     */
    @Tag(9)
    private int exchangePrice;
    /**
     * 兑换对象的参考市场价
     */
    @Tag(10)
    private BigDecimal marketPrice;
    /**
     * 现金卡面值，只用于现金卡
     */
    @Tag(11)
    private Integer cashPrice;
    /**
     * 现金卡兑换金额，只用于现金卡
     */
    @Tag(12)
    private Integer cashAmount;
    /**
     * 发放的货币类型
     */
    @Tag(13)
    private String currency;
    /**
     * 兑换对象主题图片
     */
    @Tag(14)
    private String commodityImgUrl;
    /**
     * 兑换对象详情
     */
    @Tag(15)
    private String commodityBannerUrl;

    /**
     * 商品的展示效果图
     */
    @Tag(16)
    private List<String> detailImgUrlList;
    /**
     * 兑换物库存
     */
    @Tag(17)
    private int commodityInventory;

    /**
     * 当日库存
     */
    @Tag(18)
    private int commodityInventoryToday;

    /**
     * 每日最大库存
     */
    @Tag(19)
    private int commodityInventoryDay;

    /**
     * 商品标签
     */
    @Tag(20)
    private List<CommodityLableDto> commodityLableList;
    /**
     * 兑换商品详情页跳转的URL
     */
    @Tag(21)
    private String commodityDetailJumpURL;

    /**
     * 价格类型
     */
    @Tag(22)
    private String pricingType;

    /**
     * 促销活动信息
     */
    @Tag(23)
    private PromotionActivityDto promotionActivity;

    /**
     * 商品发行数量
     */
    @Tag(24)
    private int issueAmount;

    /**
     * 限购数量
     */
    @Tag(25)
    private int redeemLimit;

    /**
     * 限购周期:周,月,季度,年,永久
     */
    @Tag(26)
    private int redeemLimitCycle;

    /**
     * 已经兑换数量
     */
    @Tag(27)
    private int redeemedAmount;

    /**
     * 兑换限制前端展示字符串
     */
    @Tag(28)
    private String redeemLimitString;

    /**
     * 商品角标
     */
    @Tag(29)
    private List<String> cornerMarkerList;

    /**
     * 最大兑换次数
     */
    @Tag(30)
    private int maxRedeemCount;

    /**
     * Protostuff's runtime schema reads and writes the fields directly, not through these
     * accessors, so logic added to a getter or setter would not apply to serialized data. The id
     * itself is a plain string with no null or format check.
     */
    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    /**
     * commodityType and commodityDetailType are free strings; no enum or check here limits their
     * values.
     */
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getCommodityDetailType() {
        return commodityDetailType;
    }

    public void setCommodityDetailType(String commodityDetailType) {
        this.commodityDetailType = commodityDetailType;
    }

    /**
     * exchangeType and exchangePriceType are likewise free strings, stored and returned exactly as
     * given.
     */
    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getExchangePriceType() {
        return exchangePriceType;
    }

    public void setExchangePriceType(String exchangePriceType) {
        this.exchangePriceType = exchangePriceType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * An int with no unit conversion; 0 cannot be told apart from unset, unlike the boxed
     * cashPrice and cashAmount.
     */
    public int getExchangePrice() {
        return exchangePrice;
    }

    public void setExchangePrice(int exchangePrice) {
        this.exchangePrice = exchangePrice;
    }

    /**
     * BigDecimal keeps the decimal digits exactly, so 9.90 stays 9.90; it may be null, and
     * toString then prints marketPrice=null.
     */
    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    /**
     * The given reference is kept, but BigDecimal is immutable, so the caller cannot change the
     * stored value through it.
     */
    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCommodityImgUrl() {
        return commodityImgUrl;
    }

    public void setCommodityImgUrl(String commodityImgUrl) {
        this.commodityImgUrl = commodityImgUrl;
    }

    public String getCommodityBannerUrl() {
        return commodityBannerUrl;
    }

    public void setCommodityBannerUrl(String commodityBannerUrl) {
        this.commodityBannerUrl = commodityBannerUrl;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this commodity's images too.
     */
    public List<String> getDetailImgUrlList() {
        return detailImgUrlList;
    }

    /**
     * Keeps the caller's list reference; passing null leaves the field null, and toString then
     * prints detailImgUrlList=null.
     */
    public void setDetailImgUrlList(List<String> detailImgUrlList) {
        this.detailImgUrlList = detailImgUrlList;
    }

    /**
     * The three inventory ints are set independently; no code here ties commodityInventoryToday to
     * commodityInventoryDay or commodityInventory, so callers keep them consistent.
     */
    public int getCommodityInventory() {
        return commodityInventory;
    }

    /**
     * Negative counts are accepted, since no setter here checks its range.
     */
    public void setCommodityInventory(int commodityInventory) {
        this.commodityInventory = commodityInventory;
    }

    /**
     * Returns the boxed value, null when unset; assigning it to an int unboxes it and throws
     * NullPointerException in that case.
     */
    public Integer getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(Integer cashAmount) {
        this.cashAmount = cashAmount;
    }

    /**
     * Null when unset, as with cashAmount, so check for null before unboxing.
     */
    public Integer getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(Integer cashPrice) {
        this.cashPrice = cashPrice;
    }

    /**
     * Each CommodityLableDto carries type, text and color for one label; the list is stored and
     * returned by reference.
     */
    public List<CommodityLableDto> getCommodityLableList() {
        return commodityLableList;
    }

    public void setCommodityLableList(List<CommodityLableDto> commodityLableList) {
        this.commodityLableList = commodityLableList;
    }

    public int getCommodityInventoryToday() {
        return commodityInventoryToday;
    }

    public void setCommodityInventoryToday(int commodityInventoryToday) {
        this.commodityInventoryToday = commodityInventoryToday;
    }

    public int getCommodityInventoryDay() {
        return commodityInventoryDay;
    }

    public void setCommodityInventoryDay(int commodityInventoryDay) {
        this.commodityInventoryDay = commodityInventoryDay;
    }

    /**
     * Stored as a raw string; no URL parsing or validation happens here.
     */
    public String getCommodityDetailJumpURL() {
        return commodityDetailJumpURL;
    }

    public void setCommodityDetailJumpURL(String commodityDetailJumpURL) {
        this.commodityDetailJumpURL = commodityDetailJumpURL;
    }

    /**
     * pricingType is a string kept apart from exchangePriceType; no code here relates the two.
     */
    public String getPricingType() {
        return pricingType;
    }

    public void setPricingType(String pricingType) {
        this.pricingType = pricingType;
    }

    /**
     * Null when no promotion was set, so callers check before reading its fields.
     */
    public PromotionActivityDto getPromotionActivity() {
        return promotionActivity;
    }

    public void setPromotionActivity(PromotionActivityDto promotionActivity) {
        this.promotionActivity = promotionActivity;
    }

    /**
     * issueAmount and redeemedAmount are independent ints; no method here derives one from the
     * other.
     */
    public int getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(int issueAmount) {
        this.issueAmount = issueAmount;
    }

    /**
     * redeemLimit, redeemLimitCycle and maxRedeemCount are stored as given; the cycle is a plain
     * int code whose values this class neither defines nor checks.
     */
    public int getRedeemLimit() {
        return redeemLimit;
    }

    public void setRedeemLimit(int redeemLimit) {
        this.redeemLimit = redeemLimit;
    }

    public int getRedeemLimitCycle() {
        return redeemLimitCycle;
    }

    public void setRedeemLimitCycle(int redeemLimitCycle) {
        this.redeemLimitCycle = redeemLimitCycle;
    }

    public int getRedeemedAmount() {
        return redeemedAmount;
    }

    public void setRedeemedAmount(int redeemedAmount) {
        this.redeemedAmount = redeemedAmount;
    }

    /**
     * A ready-made display string kept apart from redeemLimit and redeemLimitCycle; setting those
     * does not update it.
     */
    public String getRedeemLimitString() {
        return redeemLimitString;
    }

    public void setRedeemLimitString(String redeemLimitString) {
        this.redeemLimitString = redeemLimitString;
    }

    /**
     * Stored by reference like the other lists; null and empty lists are both kept as given.
     */
    public List<String> getCornerMarkerList() {
        return cornerMarkerList;
    }

    public void setCornerMarkerList(List<String> cornerMarkerList) {
        this.cornerMarkerList = cornerMarkerList;
    }

    public int getMaxRedeemCount() {
        return maxRedeemCount;
    }

    public void setMaxRedeemCount(int maxRedeemCount) {
        this.maxRedeemCount = maxRedeemCount;
    }


    /**
     * Prints all 30 fields in tag order; a null String shows as 'null' inside the quotes, the same
     * as the text null, and nested DTOs and lists use their own toString.
     */
    @Override
    public String toString() {
        return "CommodityDto{" +
                "commodityId='" + commodityId + '\'' +
                ", commodityName='" + commodityName + '\'' +
                ", commodityType='" + commodityType + '\'' +
                ", commodityDetailType='" + commodityDetailType + '\'' +
                ", exchangeType='" + exchangeType + '\'' +
                ", exchangePriceType='" + exchangePriceType + '\'' +
                ", country='" + country + '\'' +
                ", brand='" + brand + '\'' +
                ", exchangePrice=" + exchangePrice +
                ", marketPrice=" + marketPrice +
                ", cashPrice=" + cashPrice +
                ", cashAmount=" + cashAmount +
                ", currency='" + currency + '\'' +
                ", commodityImgUrl='" + commodityImgUrl + '\'' +
                ", commodityBannerUrl='" + commodityBannerUrl + '\'' +
                ", detailImgUrlList=" + detailImgUrlList +
                ", commodityInventory=" + commodityInventory +
                ", commodityInventoryToday=" + commodityInventoryToday +
                ", commodityInventoryDay=" + commodityInventoryDay +
                ", commodityLableList=" + commodityLableList +
                ", commodityDetailJumpURL='" + commodityDetailJumpURL + '\'' +
                ", pricingType='" + pricingType + '\'' +
                ", promotionActivity=" + promotionActivity +
                ", issueAmount=" + issueAmount +
                ", redeemLimit=" + redeemLimit +
                ", redeemLimitCycle=" + redeemLimitCycle +
                ", redeemedAmount=" + redeemedAmount +
                ", redeemLimitString='" + redeemLimitString + '\'' +
                ", cornerMarkerList=" + cornerMarkerList +
                ", maxRedeemCount=" + maxRedeemCount +
                '}';
    }
}

/*
 * Describes one redemption order: an order id, award time, address, amount, Integer status, the
 * embedded GoodsDetailDto for the redeemed goods, and tracking company and number. The nested
 * goods detail is encoded inside the order under tag 6, so its own tag layout becomes part of this
 * message. toString prints that nested object in full through GoodsDetailDto.toString.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

import java.util.Date;

public class OrderDto {

    /**
     * 订单id
     */
    @Tag(1)
    private String orderId;

    /**
     * 兑奖时间
     */
    @Tag(2)
    private Date awardTime;

    /**
     * 领取地址
     */
    @Tag(3)
    private String address;

    /**
     * 兑换数量
     */
    @Tag(4)
    private Integer amount;

    /**
     * 兑换状态
     */
    @Tag(5)
    private Integer status;

    /**
     * 兑换商品详情
     */
    @Tag(6)
    private GoodsDetailDto goodsDetailDto;

    /**
     * 物流公司
     */
    @Tag(7)
    private String trackingCompany;

    /**
     * 物流单号
     */
    @Tag(8)
    private String trackingNum;

    @Override
    public String toString() {
        return "OrderDto{" +
                "orderId='" + orderId + '\'' +
                ", awardTime=" + awardTime +
                ", address='" + address + '\'' +
                ", amount=" + amount +
                ", status=" + status +
                ", goodsDetailDto=" + goodsDetailDto +
                ", trackingCompany='" + trackingCompany + '\'' +
                ", trackingNum='" + trackingNum + '\'' +
                '}';
    }

    public String getAddress() {
        return address;
    }

    /**
     * An Integer, null until set; no check here that it is positive.
     */
    public Integer getAmount() {
        return amount;
    }

    /**
     * Returns the stored Date itself, so mutating it changes this order.
     */
    public Date getAwardTime() {
        return awardTime;
    }

    /**
     * Returns the nested object itself, so edits to it reach this order.
     */
    public GoodsDetailDto getGoodsDetailDto() {
        return goodsDetailDto;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Status codes are not defined in this class.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * The two tracking fields are independent; nothing requires both or neither to be set.
     */
    public String getTrackingCompany() {
        return trackingCompany;
    }

    public String getTrackingNum() {
        return trackingNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setAwardTime(Date awardTime) {
        this.awardTime = awardTime;
    }

    public void setGoodsDetailDto(GoodsDetailDto goodsDetailDto) {
        this.goodsDetailDto = goodsDetailDto;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTrackingCompany(String trackingCompany) {
        this.trackingCompany = trackingCompany;
    }

    public void setTrackingNum(String trackingNum) {
        this.trackingNum = trackingNum;
    }
}

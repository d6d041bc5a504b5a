package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

/**
 * pb协议
 * VoucherDisplayResponse
 */
public class VoucherDisplayRsp {

    /**
     * 玩家的卡券数量
     */
    @Tag(1)
    private int voucherNum;

    /**
     * 新增卡券id列表
     */
    @Tag(2)
    private List<Integer> newVoucherIds;

    /**
     * 即将过期的卡券id列表
     */
    @Tag(3)
    private List<Integer> soonExpireVouIds;


    /**
     * 广告券总数
     */
    @Tag(4)
    private int adVoucherTotalNum;


    /**
     * 广告券开始过期时间
     */
    @Tag(5)
    private String adVoucherStartTime;


    /**
     * 快要过期的广告券数量
     */
    @Tag(6)
    private int soonExpireAdVoucherNum;


    /**
     * 商城券数量
     */
    @Tag(7)
    private int marketVoucherNum;


    /**
     * 商城券快要过期数量
     */
    @Tag(8)
    private int soonMarketVoucherNum;

    /**
     * 新增的广告券的Id列表
     */
    @Tag(9)
    private List<Long> newAdVoucherIds;


    /**
     * 即将过期的广告券Id列表
     */
    @Tag(10)
    private List<Long> soonExpireAdVouIds;

    /**
     * The string start time is quoted in the output while the id lists print through
     * List.toString.
     */
    @Override
    public String toString() {
        return "VoucherDisplayRsp{" +
                "voucherNum=" + voucherNum +
                ", newVoucherIds=" + newVoucherIds +
                ", soonExpireVouIds=" + soonExpireVouIds +
                ", adVoucherTotalNum=" + adVoucherTotalNum +
                ", adVoucherStartTime='" + adVoucherStartTime + '\'' +
                ", soonExpireAdVoucherNum=" + soonExpireAdVoucherNum +
                ", marketVoucherNum=" + marketVoucherNum +
                ", soonMarketVoucherNum=" + soonMarketVoucherNum +
                ", newAdVoucherIds=" + newAdVoucherIds +
                ", soonExpireAdVouIds=" + soonExpireAdVouIds +
                '}';
    }

    public String getAdVoucherStartTime() {
        return adVoucherStartTime;
    }

    public int getAdVoucherTotalNum() {
        return adVoucherTotalNum;
    }

    public int getMarketVoucherNum() {
        return marketVoucherNum;
    }

    /**
     * Ad voucher ids are Long while the ordinary voucher ids are Integer, so the two id lists
     * cannot be merged without conversion.
     */
    public List<Long> getNewAdVoucherIds() {
        return newAdVoucherIds;
    }

    public List<Integer> getNewVoucherIds() {
        return newVoucherIds;
    }

    public List<Long> getSoonExpireAdVouIds() {
        return soonExpireAdVouIds;
    }

    public int getSoonExpireAdVoucherNum() {
        return soonExpireAdVoucherNum;
    }

    public List<Integer> getSoonExpireVouIds() {
        return soonExpireVouIds;
    }

    public int getSoonMarketVoucherNum() {
        return soonMarketVoucherNum;
    }

    public int getVoucherNum() {
        return voucherNum;
    }

    public void setAdVoucherStartTime(String adVoucherStartTime) {
        this.adVoucherStartTime = adVoucherStartTime;
    }

    public void setAdVoucherTotalNum(int adVoucherTotalNum) {
        this.adVoucherTotalNum = adVoucherTotalNum;
    }

    public void setMarketVoucherNum(int marketVoucherNum) {
        this.marketVoucherNum = marketVoucherNum;
    }

    public void setNewAdVoucherIds(List<Long> newAdVoucherIds) {
        this.newAdVoucherIds = newAdVoucherIds;
    }

    public void setNewVoucherIds(List<Integer> newVoucherIds) {
        this.newVoucherIds = newVoucherIds;
    }

    public void setSoonExpireAdVouIds(List<Long> soonExpireAdVouIds) {
        this.soonExpireAdVouIds = soonExpireAdVouIds;
    }

    public void setSoonExpireAdVoucherNum(int soonExpireAdVoucherNum) {
        this.soonExpireAdVoucherNum = soonExpireAdVoucherNum;
    }

    public void setSoonExpireVouIds(List<Integer> soonExpireVouIds) {
        this.soonExpireVouIds = soonExpireVouIds;
    }

    public void setSoonMarketVoucherNum(int soonMarketVoucherNum) {
        this.soonMarketVoucherNum = soonMarketVoucherNum;
    }

    public void setVoucherNum(int voucherNum) {
        this.voucherNum = voucherNum;
    }
}

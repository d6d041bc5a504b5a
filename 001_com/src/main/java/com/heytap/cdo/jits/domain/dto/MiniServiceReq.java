/*
 * Carries one request entry of four protostuff-tagged values, serviceId, sourceType, pkg and game,
 * and is the element type of the item list in MiniServiceBatchDTO.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class MiniServiceReq {
    
    /**
     * 小程序id
     */
    @Tag(1)
    private String serviceId;

    /**
     * 小程序来源类型
     */
    @Tag(2)
    private Integer sourceType;

    /**
     * 来源包名
     */
    @Tag(3)
    private String pkg;

    /**
     * 是否游戏来源
     */
    @Tag(4)
    private Integer game;

    /**
     * Quotes the two String fields and prints the two Integer fields bare. A request with only
     * serviceId s set prints MiniServiceReq{serviceId='s', sourceType=null, pkg='null',
     * game=null}.
     */
    @Override
    public String toString() {
        return "MiniServiceReq{" +
                "serviceId='" + serviceId + '\'' +
                ", sourceType=" + sourceType +
                ", pkg='" + pkg + '\'' +
                ", game=" + game +
                '}';
    }

    public Integer getGame() {
        return game;
    }

    public String getPkg() {
        return pkg;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setGame(Integer game) {
        this.game = game;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}

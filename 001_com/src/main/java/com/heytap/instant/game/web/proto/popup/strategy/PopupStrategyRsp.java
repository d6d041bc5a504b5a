/*
 * Holds the fields every popup strategy response shares: a record id, a strategy name, an
 * experiment item id, a return code and a popup id. Each subclass adds its own fields at tags from
 * 101 upward. Protostuff serializes these inherited fields together with the subclass fields, so
 * tags 1 to 5 must not be reused in any subclass.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

public class PopupStrategyRsp {
    @Tag(1)
    private Long id;
    //策略名称
    @Tag(2)
    private String strategyName;
    //实验id
    @Tag(3)
    private String expItemId;
    //返回值
    @Tag(4)
    private Integer code;

    /**
     * popupId is a Long like id, and both read as null until set.
     */
    @Tag(5)
    private Long popupId;

    @Override
    public String toString() {
        return "PopupStrategyRsp{" +
                "id=" + id +
                ", strategyName='" + strategyName + '\'' +
                ", expItemId='" + expItemId + '\'' +
                ", code=" + code +
                ", popupId=" + popupId +
                '}';
    }

    public Integer getCode() {
        return code;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public Long getId() {
        return id;
    }

    public Long getPopupId() {
        return popupId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPopupId(Long popupId) {
        this.popupId = popupId;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }
}

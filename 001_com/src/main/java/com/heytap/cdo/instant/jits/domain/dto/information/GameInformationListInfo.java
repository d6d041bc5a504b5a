/*
 * Groups a list of news items under one type. The list has tag 1 and the type has tag 2 even
 * though type is declared first, because protostuff matches fields by tag number, not declaration
 * order.
 */
package com.heytap.cdo.instant.jits.domain.dto.information;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏资讯类型列表
 */
public class GameInformationListInfo {

    /**
     * 新闻类型
     */
    @Tag(2)
    private Integer type;

    /**
     * 新闻列表
     */
    @Tag(1)
    private List<GameInformationInfo> infos;

    /**
     * Returns the stored list itself, which is null until setInfos is called.
     */
    public List<GameInformationInfo> getInfos() {
        return infos;
    }

    public Integer getType() {
        return type;
    }

    public void setInfos(List<GameInformationInfo> infos) {
        this.infos = infos;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

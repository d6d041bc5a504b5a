/*
 * Serializable properties for a list of game information entries, with a title and an integer
 * type, tagged 101 to 103 for protostuff.
 */
package com.heytap.instant.game.web.proto.snippet.component.info;

import com.heytap.instant.game.web.proto.info.GameInformationDto;
import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

import java.util.List;

public class InformationCompProps extends CompProps {

    /**
     * informationList is null, not empty, until it is set, so readers must check for null before
     * iterating.
     */
    @Tag(value = 101)
    private List<GameInformationDto> informationList;

    /**
     * 标题
     */
    @Tag(value = 102)
    private String title = "游戏活动";

    /**
     * type has no default and stays null until setType is called.
     */
    @Tag(value = 103)
    private Integer type;

    public List<GameInformationDto> getInformationList() {
        return informationList;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public void setInformationList(List<GameInformationDto> informationList) {
        this.informationList = informationList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

/*
 * Extends BaseCardDto with a GameDto list, one PictureDto and boxed row and column display counts,
 * each written by protostuff under tags 101 to 104.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 动态卡片
 */
public class DynamicCardDto extends BaseCardDto{

    @Tag(101)
    private List<GameDto> gameDtos;

    @Tag(102)
    private PictureDto pictureDto;

    /**
     * Integer rather than int, so null marks a count that was never set; unboxing it without a
     * check throws NullPointerException.
     */
    @Tag(103)
    private Integer showRowNum;

    @Tag(104)
    private Integer showColumnNum;

    /**
     * Returns the stored list itself; changes made through it alter this card.
     */
    public List<GameDto> getGameDtos() {
        return gameDtos;
    }

    public void setGameDtos(List<GameDto> gameDtos) {
        this.gameDtos = gameDtos;
    }

    public PictureDto getPictureDto() {
        return pictureDto;
    }

    public void setPictureDto(PictureDto pictureDto) {
        this.pictureDto = pictureDto;
    }

    public Integer getShowRowNum() {
        return showRowNum;
    }

    public void setShowRowNum(Integer showRowNum) {
        this.showRowNum = showRowNum;
    }

    public Integer getShowColumnNum() {
        return showColumnNum;
    }

    public void setShowColumnNum(Integer showColumnNum) {
        this.showColumnNum = showColumnNum;
    }

    @Override
    public String toString() {
        return "DynamicCardDto{" +
            "gameDtos=" + gameDtos +
            ", pictureDto=" + pictureDto +
            ", showRowNum=" + showRowNum +
            ", showColumnNum=" + showColumnNum +
            '}';
    }
}

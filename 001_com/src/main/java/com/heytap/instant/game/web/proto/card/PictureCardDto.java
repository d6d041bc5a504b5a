package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 图片卡片 (banners). cardSubType 0 and 5 are banners, 6 the retention picture.
 */
public class PictureCardDto extends BaseCardDto {

    @Tag(51)
    private List<PictureDto> pictureDtos;

    @Tag(52)
    private Integer cardSubType;

    @Tag(53)
    private String buttonText;

    @Override
    public String toString() {
        return "PictureCardDto{" +
                "pictureDtos=" + pictureDtos +
                ", cardSubType=" + cardSubType +
                ", buttonText='" + buttonText + '\'' +
                "} " + super.toString();
    }

    public List<PictureDto> getPictureDtos() {
        return pictureDtos;
    }

    public Integer getCardSubType() {
        return cardSubType;
    }

    public String getButtonText() {
        return buttonText;
    }
}

/*
 * Holds a picture URL with its width and height; toString prints all three fields, and PictureDto
 * embeds one as its pictureMeta.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class PictureMetaDto {

    @Tag(1)
    private String picUrl;

    /**
     * width and height are Integer, so a missing dimension is null, unlike MediaDto, whose int
     * dimensions read as 0.
     */
    @Tag(2)
    private Integer width;

    @Tag(3)
    private Integer height;

    @Override
    public String toString() {
        return "PictureMetaInfo{" +
                "picUrl='" + picUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    public Integer getHeight() {
        return height;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}

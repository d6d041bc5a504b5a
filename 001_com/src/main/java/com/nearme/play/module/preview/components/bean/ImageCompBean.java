package com.nearme.play.module.preview.components.bean;

import com.heytap.instant.game.web.proto.snippet.component.image.ImageComponent;

public class ImageCompBean extends BaseCompBean {

    private int imageHeight;
    private int imageWidth;
    private String imageUrl;

    public ImageCompBean(ImageComponent component) {
        super(component);
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

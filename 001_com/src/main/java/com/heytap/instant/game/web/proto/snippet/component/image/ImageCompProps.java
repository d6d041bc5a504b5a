package com.heytap.instant.game.web.proto.snippet.component.image;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

/**
 * Image props; tags start at 101, leaving lower tag numbers to CompProps.
 */
public class ImageCompProps extends CompProps {

    @Tag(101)
    private String imageUrl;

    @Tag(102)
    private int imageWidth;

    @Tag(103)
    private int imageHeight;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}

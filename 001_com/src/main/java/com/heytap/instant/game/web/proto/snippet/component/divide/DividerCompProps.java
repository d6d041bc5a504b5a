package com.heytap.instant.game.web.proto.snippet.component.divide;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

/**
 * Divider props; tags start at 101, leaving lower tag numbers to CompProps.
 */
public class DividerCompProps extends CompProps {

    @Tag(101)
    private int width;

    @Tag(102)
    private int height;

    /**
     * Colour as text, e.g. #RRGGBB.
     */
    @Tag(103)
    private String color;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getColor() {
        return color;
    }
}

package com.heytap.instant.game.web.proto.snippet.component.text;

import com.heytap.instant.game.web.proto.snippet.component.CompStyles;

import io.protostuff.Tag;

/**
 * Text styles; tags start at 101, leaving lower tag numbers to CompStyles.
 */
public class TextCompStyles extends CompStyles {

    @Tag(101)
    private boolean bold;

    /**
     * "center", "viewEnd", or anything else for start.
     */
    @Tag(102)
    private String textAlignment;

    @Tag(103)
    private int textSize;

    @Tag(104)
    private String borderColor;

    @Tag(105)
    private int borderSize;

    @Tag(106)
    private int letterSpacing;

    @Tag(107)
    private int lineSpacing;

    public boolean isBold() {
        return bold;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }
}

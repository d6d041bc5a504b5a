/*
 * Style settings for a component: padding, margin and corner radius as int arrays, plus background
 * color, background image URL and gravity strings.
 */
package com.heytap.instant.game.web.proto.snippet.component;

import io.protostuff.Tag;

public class CompStyles {

    /**
     * The array fields are stored and returned by reference, so changing a returned array changes
     * this object, and no array length is checked.
     */
    @Tag(1)
    private int[] padding;

    @Tag(2)
    private int[] margin;

    @Tag(3)
    private int[] connerRadius;

    /**
     * Colors, URL and gravity are free-form strings.
     */
    @Tag(4)
    private String bgColor;

    @Tag(5)
    private String bgUrl;

    @Tag(6)
    private String gravity;

    public String getBgColor() {
        return bgColor;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int[] getConnerRadius() {
        return connerRadius;
    }

    public String getGravity() {
        return gravity;
    }

    public int[] getMargin() {
        return margin;
    }

    public int[] getPadding() {
        return padding;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setConnerRadius(int[] connerRadius) {
        this.connerRadius = connerRadius;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public void setMargin(int[] margin) {
        this.margin = margin;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }
}

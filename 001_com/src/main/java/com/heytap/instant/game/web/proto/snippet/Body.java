/*
 * Generic page body holding a list of components of type T and a background color string.
 */
package com.heytap.instant.game.web.proto.snippet;

import io.protostuff.Tag;

import java.util.List;

public class Body<T> {

    /**
     * T is erased at runtime, so nothing here checks which element classes are stored.
     */
    @Tag(1)
    private List<T> components;

    @Tag(2)
    private String bgColor;

    public String getBgColor() {
        return bgColor;
    }

    public List<T> getComponents() {
        return components;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setComponents(List<T> components) {
        this.components = components;
    }
}

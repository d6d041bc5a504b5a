package com.nearme.play.module.preview.components.bean;

import com.heytap.instant.game.web.proto.snippet.component.divide.DividerComponent;

public class DividerCompBean extends BaseCompBean {

    private int height;
    private int width;

    public DividerCompBean(DividerComponent component) {
        super(component);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

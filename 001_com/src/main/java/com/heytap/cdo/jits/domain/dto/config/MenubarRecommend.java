package com.heytap.cdo.jits.domain.dto.config;

import io.protostuff.Tag;

/**
 * 菜单栏推荐项; type names what the link opens, e.g. QuickApp.
 */
public class MenubarRecommend {

    @Tag(1)
    private String name;

    @Tag(2)
    private String pkg;

    @Tag(3)
    private String icon;

    @Tag(4)
    private String link;

    @Tag(5)
    private String type;

    @Override
    public String toString() {
        return "MenubarRecommend{" +
                "name='" + name + '\'' +
                ", pkg='" + pkg + '\'' +
                ", icon='" + icon + '\'' +
                ", link='" + link + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}

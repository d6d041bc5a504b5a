package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

/**
 * H5 应用信息: the name, page address and icon a web app is launched with.
 */
public class InstantH5Dto {

    @Tag(1)
    private String name;

    @Tag(2)
    private String url;

    @Tag(3)
    private String icon;

    @Override
    public String toString() {
        return "InstantH5Dto{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}

package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 快应用详情, as the detail request answers it. The tags are those of the same fields in
 * WatchInstantDto, the detail of the watch build.
 */
public class InstantDto {

    @Tag(2)
    private String name;

    @Tag(4)
    private String iconUrl;

    @Tag(6)
    private String description;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Game detail response holding a list of components of type T plus a resource type code.
 */
package com.heytap.instant.game.web.proto.snippet;

import io.protostuff.Tag;

import java.util.List;

public class GameDetailRsp<T> {

    @Tag(1)
    private List<T> componentList;

    /**
     * resourceType is a boxed Integer, so it stays null when never set.
     */
    @Tag(2)
    private Integer resourceType;

    public List<T> getComponentList() {
        return componentList;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setComponentList(List<T> componentList) {
        this.componentList = componentList;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }
}

/*
 * Holds the fields shared by config responses (id, scene type, name) under protostuff tags 1 to 3.
 * Subclasses add their own tagged fields.
 */
package com.heytap.instant.game.web.proto.config.common;

import io.protostuff.Tag;

/**
 * The subclass shown uses tags 101 and up, which keeps its numbers apart from tags 1 to 3 in one
 * message.
 */
public class BaseConfigRsp {
    @Tag(1)
    private Long id;

    @Tag(2)
    private Integer sceneType;

    @Tag(3)
    private String name;

    /**
     * String concatenation prints unset fields as "null", e.g. id=null.
     */
    @Override
    public String toString() {
        return "BaseConfigRsp{" +
                "id=" + id +
                ", sceneType=" + sceneType +
                ", name='" + name + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSceneType() {
        return sceneType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSceneType(Integer sceneType) {
        this.sceneType = sceneType;
    }
}

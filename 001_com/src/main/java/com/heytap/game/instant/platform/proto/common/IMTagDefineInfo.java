/*
 * Defines one tag as a protostuff message with an Integer id, display text and an Integer type.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

/**
 * TAG标签定义信息
 */
public class IMTagDefineInfo {

    /**
     * tagID
     */
    @Tag(1)
    private Integer tagId;

    /**
     * 标签文案
     */
    @Tag(2)
    private String content;

    /**
     * 类型
     */
    @Tag(3)
    private Integer type;

    /**
     * Prints tagId, content and type, showing null for any unset field.
     */
    @Override
    public String toString()
    {
        return "IMTagDefineInfo{" +
                "tagId=" + tagId +
                ", content='" + content + '\'' +
                ", type=" + type +
                '}';
    }

    public String getContent()
    {
        return content;
    }

    /**
     * tagId and type are boxed, so both are null until set, and unboxing them to int would throw
     * NullPointerException.
     */
    public Integer getTagId()
    {
        return tagId;
    }

    public Integer getType()
    {
        return type;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setTagId(Integer tagId)
    {
        this.tagId = tagId;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }
}

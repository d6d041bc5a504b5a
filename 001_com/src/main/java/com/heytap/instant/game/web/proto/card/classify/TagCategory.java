/*
 * Holds one node of a category tree for protostuff serialization: a name, a Long tag id and a list
 * of child nodes of this same type.
 */
package com.heytap.instant.game.web.proto.card.classify;

import io.protostuff.Tag;

import java.util.List;

public class TagCategory {

    @Tag(1)
    private String name;

    @Tag(2)
    private Long tagId;

    /**
     * Children reuse this class, so depth is open-ended; toString walks the whole subtree through
     * List.toString, so a node placed among its own descendants would recurse until
     * StackOverflowError.
     */
    @Tag(3)
    private List<TagCategory> subCategory;

    @Override
    public String toString() {
        return "TagCategory{" +
                "name='" + name + '\'' +
                ", tagId=" + tagId +
                ", subCategory=" + subCategory +
                '}';
    }

    public String getName() {
        return name;
    }

    public List<TagCategory> getSubCategory() {
        return subCategory;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubCategory(List<TagCategory> subCategory) {
        this.subCategory = subCategory;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }
}

/*
 * Response for one resource list: a list type, a list of Game items, a name, a picture URL, a
 * description, an end flag and odsId, tagged 1 to 7 for protostuff. odsId starts as "-1", so a
 * response built without calling setOdsId still carries that value, while every other field starts
 * null.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * The response for load resource list.
 */
public class ResourceListRsp {

    /**
     * The list type.
     */
    @Tag(1)
    private Integer listType;

    /**
     * The games for list.
     */
    @Tag(2)
    private List<Game> games;

    /**
     * The name for list.
     */
    @Tag(3)
    private String name;

    /**
     * The picUrl for list.
     */
    @Tag(4)
    private String picUrl;

    /**
     * The description for list.
     */
    @Tag(5)
    private String desc;

    /**
     * Is all data returned.
     */
    @Tag(6)
    private Boolean end;

    /**
     * The odsId of resource.
     */
    @Tag(7)
    private String odsId = "-1";

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null until set, because end has no initializer, unlike odsId.
     */
    public Boolean getEnd() {
        return end;
    }

    public List<Game> getGames() {
        return games;
    }

    public Integer getListType() {
        return listType;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns "-1" unless setOdsId was called, and passing null to setOdsId replaces that default
     * with null.
     */
    public String getOdsId() {
        return odsId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    public void setListType(Integer listType) {
        this.listType = listType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Prints six fields, and odsId is not part of the output.
     */
    @Override
    public String toString() {
        return "ResourceListRsp{" +
                "listType=" + listType +
                ", games=" + games +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", end=" + end +
                '}';
    }
}

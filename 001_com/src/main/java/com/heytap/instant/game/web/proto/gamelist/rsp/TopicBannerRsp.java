/*
 * Topic banner response with a list of Game items, a name, a picture URL, a description, an
 * Integer type and an end flag, tagged 1 to 6 for protostuff, all starting null.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * topicBannerRsp
 */
public class TopicBannerRsp {

    /**
     * Protostuff matches fields by these tag numbers, so changing one breaks decoding of data that
     * was encoded earlier.
     */
    @Tag(1)
    private List<Game> games;

    @Tag(2)
    private String name;

    @Tag(3)
    private String picUrl;

    @Tag(4)
    private String desc;

    @Tag(5)
    private Integer type;

    @Tag(6)
    private Boolean end;

    public String getDesc() {
        return desc;
    }

    /**
     * The field is a boxed Boolean without a default, so callers that test it must handle null
     * before unboxing.
     */
    public Boolean getEnd() {
        return end;
    }

    public List<Game> getGames() {
        return games;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getType() {
        return type;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Covers the fields from games through type, and end is not printed.
     */
    @Override
    public String toString() {
        return "TopicBannerRsp{" +
                "games=" + games +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                '}';
    }
}

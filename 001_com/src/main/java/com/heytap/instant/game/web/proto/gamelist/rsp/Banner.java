/*
 * Describes one banner entry: an image link plus slots for a game ad, an H5 ad and a topic id and
 * title, with an element type code alongside. Protostuff writes the fields under tags 1 to 6.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

/**
 * elementType is a primitive int, so an unset banner serializes and prints it as 0 rather than
 * null, unlike the boxed topicId. topicTitle has no access modifier, so classes in this package
 * can read or write it without the setter.
 */
public class Banner {

    /**
     * banner图片链接
     */
    @Tag(1)
    private String picUrl;

    /**
     * 游戏广告
     */
    @Tag(2)
    private Game game;

    /**
     * 元素类型
     */
    @Tag(3)
    private int elementType;

    /**
     * H5广告
     */
    @Tag(4)
    private H5 h5;

    /**
     * 专题id
     */
    @Tag(5)
    private Long topicId;

    /**
     * 专题标题
     */
    @Tag(6)
    String topicTitle;

    @Override
    public String toString() {
        return "Banner{" +
                "picUrl='" + picUrl + '\'' +
                ", game=" + game +
                ", elementType=" + elementType +
                ", h5=" + h5 +
                ", topicId=" + topicId +
                ", topicTitle='" + topicTitle + '\'' +
                '}';
    }

    public int getElementType() {
        return elementType;
    }

    public Game getGame() {
        return game;
    }

    public H5 getH5() {
        return h5;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Long getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setH5(H5 h5) {
        this.h5 = h5;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}

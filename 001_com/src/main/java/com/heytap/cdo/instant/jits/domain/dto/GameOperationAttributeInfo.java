/*
 * Holds a game's operational attributes as a mutable bean that protostuff serializes: a rating, a
 * favorite count, an editor's comment, tag lists, a channel marker and a shortcut count. Each
 * field's @Tag number fixes its position in the serialized form, so renumbering or reusing a tag
 * stops data written earlier from reading back correctly. The getters and setters store and return
 * values exactly as given, with no checks or copies.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

/**
 * The Integer fields are boxed and stay null until set, so callers must check for null before
 * unboxing, or a missing value throws a NullPointerException instead of reading as zero.
 */
public class GameOperationAttributeInfo {

    /**
     * 好评率
     */
    @Tag(1)
    private Integer goodEvaluateRate;

    /**
     * 收藏量
     */
    @Tag(2)
    private Integer favoriteCount;

    /**
     * 编辑简评
     */
    @Tag(3)
    private String editorComment;

    /**
     * 游戏标签
     */
    @Tag(4)
    private Map<Long, List<GameTag>> gameTagMap;

    /**
     * 竞速渠道标识
     */
    @Tag(5)
    private String competeChannelTag;

    /**
     * 添加快捷方式数量
     */
    @Tag(6)
    private Integer addShortcutCount;

    /**
     * Prints the tag map through the map's own toString, so the output lists every key and nested
     * list.
     */
    @Override
    public String toString() {
        return "GameOperationAttributeInfo{" +
                "goodEvaluateRate=" + goodEvaluateRate +
                ", favoriteCount=" + favoriteCount +
                ", editorComment='" + editorComment + '\'' +
                ", gameTagMap=" + gameTagMap +
                ", addShortcutCount=" + addShortcutCount +
                ", competeChannelTag='" + competeChannelTag + '\'' +
                '}';
    }

    public Integer getAddShortcutCount() {
        return addShortcutCount;
    }

    public String getCompeteChannelTag() {
        return competeChannelTag;
    }

    public String getEditorComment() {
        return editorComment;
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it show up in this object.
     */
    public Map<Long, List<GameTag>> getGameTagMap() {
        return gameTagMap;
    }

    public Integer getGoodEvaluateRate() {
        return goodEvaluateRate;
    }

    public void setAddShortcutCount(Integer addShortcutCount) {
        this.addShortcutCount = addShortcutCount;
    }

    public void setCompeteChannelTag(String competeChannelTag) {
        this.competeChannelTag = competeChannelTag;
    }

    public void setEditorComment(String editorComment) {
        this.editorComment = editorComment;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    /**
     * Keeps a reference to the caller's map, so later edits to that map change this object too.
     */
    public void setGameTagMap(Map<Long, List<GameTag>> gameTagMap) {
        this.gameTagMap = gameTagMap;
    }

    public void setGoodEvaluateRate(Integer goodEvaluateRate) {
        this.goodEvaluateRate = goodEvaluateRate;
    }
}

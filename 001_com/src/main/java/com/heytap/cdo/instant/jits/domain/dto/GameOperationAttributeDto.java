/*
 * Holds operation figures for one game: good-rating rate, favorite count, editor comment, shortcut
 * count, a channel tag, and tag lists grouped under Long keys. The plain accessors store and
 * return values by reference, and toString prints every field, including the whole tag map.
 * GameInfoCacheDto carries one instance in its gameOperationAttributeDto field.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import java.util.List;
import java.util.Map;

public class GameOperationAttributeDto {

    /**
     * 好评率
     */
    private Integer goodEvaluateRate;

    /**
     * 收藏人数
     */
    private Integer favoriteCount;

    /**
     * 编辑推荐语
     */
    private String editorComment;

    /**
     * 游戏标签
     */
    private Map<Long,List<GameTagCacheDto>> gameTagMap;

    /**
     * 添加快捷方式人数
     */
    private Integer addShortcutCount;
    
    /** 推广位角标*/
    private String competeChannelTag;

    public Integer getAddShortcutCount() {
        return addShortcutCount;
    }

    public void setAddShortcutCount(Integer addShortcutCount) {
        this.addShortcutCount = addShortcutCount;
    }

    public String getCompeteChannelTag() {
		return competeChannelTag;
	}

	public void setCompeteChannelTag(String competeChannelTag) {
		this.competeChannelTag = competeChannelTag;
	}

	public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getEditorComment() {
        return editorComment;
    }

    public void setEditorComment(String editorComment) {
        this.editorComment = editorComment;
    }


    /**
     * Integer with no range check; null until set.
     */
    public Integer getGoodEvaluateRate() {
        return goodEvaluateRate;
    }

    public void setGoodEvaluateRate(Integer goodEvaluateRate) {
        this.goodEvaluateRate = goodEvaluateRate;
    }

    /**
     * Returns the live map or null, since no empty default is set; callers check before iterating,
     * and changes through it affect this object.
     */
    public Map<Long, List<GameTagCacheDto>> getGameTagMap() {
        return gameTagMap;
    }

    public void setGameTagMap(Map<Long, List<GameTagCacheDto>> gameTagMap) {
        this.gameTagMap = gameTagMap;
    }

    @Override
    public String toString() {
        return "GameOperationAttributeDto{" +
                "goodEvaluateRate=" + goodEvaluateRate +
                ", favoriteCount=" + favoriteCount +
                ", editorComment='" + editorComment + '\'' +
                ", gameTagMap=" + gameTagMap +
                ", addShortcutCount=" + addShortcutCount +
                ", competeChannelTag='" + competeChannelTag + '\'' +
                '}';
    }
}

/*
 * Carries one page of a game resource sync as a protostuff object tagged 1 to 3: the total count
 * of resources, the list for this page and a last-page flag. The three values are set
 * independently of one another.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏资源同步对象.
 *
 */
public class SyncGameResourceDto {

    /**
     * 快游戏资源总数.
     */
    @Tag(1)
    private int totalNum;

    /**
     * 快游戏资源列表.
     */
    @Tag(2)
    private List<GameResDto> gameResList;

    /**
     * 是否是最后一页.
     */
    @Tag(3)
    private boolean lastPage;

    @Override
    public String toString() {
        return "SyncGameResourceDto{" + "totalNum=" + totalNum + ", gameResList=" + gameResList + ", lastPage="
            + lastPage + '}';
    }

    public List<GameResDto> getGameResList() {
        return gameResList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Primitive boolean, so an unset flag reads as false.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    public void setGameResList(List<GameResDto> gameResList) {
        this.gameResList = gameResList;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}

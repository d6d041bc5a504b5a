/*
 * Carries one page of WeiXinResourceDto entries as a protostuff object tagged 1 to 3: a total
 * count, this page's list and a last-page flag. It has the same shape as the game resource sync
 * page.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 微信小游戏分页对象.
 *
 */
public class SyncWeiXinResourceDto {
    /**
     * 微信小游戏资源总数.
     */
    @Tag(1)
    private int totalNum;

    /**
     * 微信小游戏资源列表.
     */
    @Tag(2)
    private List<WeiXinResourceDto> weixinResourceList;

    /**
     * 是否是最后一页.
     */
    @Tag(3)
    private boolean lastPage;

    @Override
    public String toString() {
        return "SyncWeiXinResourceDto{" + "totalNum=" + totalNum + ", weixinResourceList=" + weixinResourceList
            + ", lastPage=" + lastPage + '}';
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List<WeiXinResourceDto> getWeixinResourceList() {
        return weixinResourceList;
    }

    /**
     * Primitive boolean defaulting to false, so a page built without setLastPage reads as not the
     * last one.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setWeixinResourceList(List<WeiXinResourceDto> weixinResourceList) {
        this.weixinResourceList = weixinResourceList;
    }
}

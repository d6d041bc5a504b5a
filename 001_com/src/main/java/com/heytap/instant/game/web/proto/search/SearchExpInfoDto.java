/*
 * Pairs a list of Long game ids with a list of SearchExpItemInfo entries as a protostuff message,
 * carried in tag 7 of both MultiSearchRsp and SearchRsp.
 */
package com.heytap.instant.game.web.proto.search;

import io.protostuff.Tag;

import java.util.List;

public class SearchExpInfoDto {

    @Tag(1)
    private List<Long> gameIdList;

    @Tag(2)
    private List<SearchExpItemInfo> SearchExpItemInfoList;

    public List<Long> getGameIdList() {
        return gameIdList;
    }

    public List<SearchExpItemInfo> getSearchExpItemInfoList() {
        return SearchExpItemInfoList;
    }

    public void setGameIdList(final List<Long> gameIdList) {
        this.gameIdList = gameIdList;
    }

    /**
     * The setter assigns without this. because the field name differs from the parameter in its
     * capital first letter.
     */
    public void setSearchExpItemInfoList(final List<SearchExpItemInfo> searchExpItemInfoList) {
        SearchExpItemInfoList = searchExpItemInfoList;
    }

    @Override
    public String toString() {
        return "GameExpInfo{" + "gameIdList=" + gameIdList + ", SearchExpItemInfoList=" + SearchExpItemInfoList + '}';
    }
}

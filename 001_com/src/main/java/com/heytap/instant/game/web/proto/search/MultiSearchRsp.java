/*
 * Carries a channel-grouped search result: two lists of MultiChannelGames for results and
 * recommendations, an end flag, sids and sourceKey strings, an InterventionResourceDto and a
 * SearchExpInfoDto, serialized by protostuff by @Tag number. Unlike SearchRsp, tags 1 and 2 hold
 * lists of channel groups rather than flat Game lists.
 */
package com.heytap.instant.game.web.proto.search;

import io.protostuff.Tag;

import java.util.List;

public class MultiSearchRsp {

    /**
     * Tag numbers fix each field's wire identity; add new fields under unused numbers rather than
     * renumbering existing ones.
     */
    @Tag(1)
    private List<MultiChannelGames> multiChannelGames;

    @Tag(2)
    private List<MultiChannelGames> recommendGames;

    /**
     * Primitive boolean, so an unset end reads as false; SearchRsp uses a nullable Boolean under
     * the same tag.
     */
    @Tag(3)
    private boolean end;

    @Tag(4)
    private String sids;

    @Tag(5)
    private String sourceKey;

    /**
     * Tags 6 and 7 are nested messages that stay null when not set, and toString prints them
     * through their own toString.
     */
    @Tag(6)
    private InterventionResourceDto interventionResourceDto;

    @Tag(7)
    private SearchExpInfoDto searchExpInfoDto;

    public InterventionResourceDto getInterventionResourceDto() {
        return interventionResourceDto;
    }

    public List<MultiChannelGames> getMultiChannelGames() {
        return multiChannelGames;
    }

    public List<MultiChannelGames> getRecommendGames() {
        return recommendGames;
    }

    public SearchExpInfoDto getSearchExpInfoDto() {
        return searchExpInfoDto;
    }

    public String getSids() {
        return sids;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(final boolean end) {
        this.end = end;
    }

    public void setInterventionResourceDto(final InterventionResourceDto interventionResourceDto) {
        this.interventionResourceDto = interventionResourceDto;
    }

    public void setMultiChannelGames(final List<MultiChannelGames> multiChannelGames) {
        this.multiChannelGames = multiChannelGames;
    }

    public void setRecommendGames(final List<MultiChannelGames> recommendGames) {
        this.recommendGames = recommendGames;
    }

    public void setSearchExpInfoDto(final SearchExpInfoDto searchExpInfoDto) {
        this.searchExpInfoDto = searchExpInfoDto;
    }

    public void setSids(final String sids) {
        this.sids = sids;
    }

    public void setSourceKey(final String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @Override
    public String toString() {
        return "MultiSearchRsp{" + "multiChannelGames=" + multiChannelGames + ", recommendGames=" + recommendGames
                       + ", end=" + end + ", sids='" + sids + '\'' + ", sourceKey='" + sourceKey + '\''
                       + ", interventionResourceDto=" + interventionResourceDto + ", searchExpInfoDto="
                       + searchExpInfoDto + '}';
    }
}

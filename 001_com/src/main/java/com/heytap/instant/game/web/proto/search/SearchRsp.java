/*
 * Carries a flat search result: Game lists for results and recommendations, a nullable end flag,
 * sids and sourceKey strings, an InterventionResourceDto, a SearchExpInfoDto and one
 * MultiChannelGames group, serialized by protostuff by @Tag number. Tags 3 to 7 match
 * MultiSearchRsp by name and type, tags 1 and 2 hold Game objects instead of channel groups, and
 * tag 8 adds a single group beside the flat lists.
 */
package com.heytap.instant.game.web.proto.search;

import com.heytap.instant.game.web.proto.gamelist.rsp.Game;

import io.protostuff.Tag;

import java.util.List;

public class SearchRsp {

    @Tag(1)
    private List<Game> games;

    @Tag(2)
    private List<Game> recommendGames;

    /**
     * Boxed Boolean, so end can be null when not set; callers must null-check before unboxing, for
     * example in an if condition, or a NullPointerException follows.
     */
    @Tag(3)
    private Boolean end;

    @Tag(4)
    private String sids;

    @Tag(5)
    private String sourceKey;

    @Tag(6)
    private InterventionResourceDto interventionResourceDto;

    @Tag(7)
    private SearchExpInfoDto searchExpInfoDto;

    /**
     * A single group rather than a list; it can be set alongside games and stays null when absent.
     */
    @Tag(8)
    private MultiChannelGames multiChannelGames;

    public Boolean getEnd() {
        return end;
    }

    public List<Game> getGames() {
        return games;
    }

    public InterventionResourceDto getInterventionResourceDto() {
        return interventionResourceDto;
    }

    public MultiChannelGames getMultiChannelGames() {
        return multiChannelGames;
    }

    public List<Game> getRecommendGames() {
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

    public void setEnd(final Boolean end) {
        this.end = end;
    }

    public void setGames(final List<Game> games) {
        this.games = games;
    }

    public void setInterventionResourceDto(final InterventionResourceDto interventionResourceDto) {
        this.interventionResourceDto = interventionResourceDto;
    }

    public void setMultiChannelGames(final MultiChannelGames multiChannelGames) {
        this.multiChannelGames = multiChannelGames;
    }

    public void setRecommendGames(final List<Game> recommendGames) {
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
        // Every field, including the nested DTOs, is rendered by its own toString.
        return "SearchRsp{" + "games=" + games + ", recommendGames=" + recommendGames + ", end=" + end + ", sids='"
                       + sids + '\'' + ", sourceKey='" + sourceKey + '\'' + ", interventionResourceDto="
                       + interventionResourceDto + ", searchExpInfoDto=" + searchExpInfoDto + ", multiChannelGames="
                       + multiChannelGames + '}';
    }
}

/*
 * Carries search suggestions as a flat Game list, a Word list, sids and sourceKey strings and one
 * optional MultiChannelGames group, serialized by protostuff by @Tag number. Tags 1 to 4 line up
 * by name with MultiSearchSuggestRsp, whose tag 1 holds MultiChannelGames groups instead of Game
 * objects; tag 5 exists only here.
 */
package com.heytap.instant.game.web.proto.search;

import com.heytap.instant.game.web.proto.gamelist.rsp.Game;

import io.protostuff.Tag;

import java.util.List;

public class SearchSuggestRsp {

    @Tag(1)
    private List<Game> games;

    @Tag(2)
    private List<Word> words;

    @Tag(3)
    private String sids;

    @Tag(4)
    private String sourceKey;

    /**
     * Stays null when no channel group is set, so callers reading it must check before use.
     */
    @Tag(5)
    private MultiChannelGames multiChannelGames;

    public List<Game> getGames() {
        return games;
    }

    public MultiChannelGames getMultiChannelGames() {
        return multiChannelGames;
    }

    public String getSids() {
        return sids;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setGames(final List<Game> games) {
        this.games = games;
    }

    public void setMultiChannelGames(final MultiChannelGames multiChannelGames) {
        this.multiChannelGames = multiChannelGames;
    }

    public void setSids(final String sids) {
        this.sids = sids;
    }

    public void setSourceKey(final String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setWords(final List<Word> words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return "SearchSuggestRsp{" + "games=" + games + ", words=" + words + ", sids='" + sids + '\'' + ", sourceKey='"
                       + sourceKey + '\'' + ", multiChannelGames=" + multiChannelGames + '}';
    }
}

/*
 * Carries search suggestions as channel-grouped games plus a list of Word entries, with sids and
 * sourceKey strings, serialized by protostuff via @Tag numbers. It differs from SearchSuggestRsp
 * in holding a list of MultiChannelGames groups in tag 1 instead of flat Game objects.
 */
package com.heytap.instant.game.web.proto.search;

import io.protostuff.Tag;

import java.util.List;

public class MultiSearchSuggestRsp {

    @Tag(1)
    private List<MultiChannelGames> games;

    @Tag(2)
    private List<Word> words;

    @Tag(3)
    private String sids;

    @Tag(4)
    private String sourceKey;

    public List<MultiChannelGames> getGames() {
        return games;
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

    public void setGames(final List<MultiChannelGames> games) {
        this.games = games;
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

    /**
     * Lists print through their elements' toString, so the output grows with the number of games
     * and words.
     */
    @Override
    public String toString() {
        return "MultiSearchSuggestRsp{" + "games=" + games + ", words=" + words + ", sids='" + sids + '\''
                       + ", sourceKey='" + sourceKey + '\'' + '}';
    }
}

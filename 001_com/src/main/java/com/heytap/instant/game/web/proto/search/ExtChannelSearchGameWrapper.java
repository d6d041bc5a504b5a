/*
 * Pairs one Game with playTag and extChannel Integer values as a protostuff message, and is the
 * element type of the list in MultiChannelGames.
 */
package com.heytap.instant.game.web.proto.search;

import com.heytap.instant.game.web.proto.gamelist.rsp.Game;

import io.protostuff.Tag;

public class ExtChannelSearchGameWrapper {

    /**
     * All three fields are references that stay null when unset, so unboxing playTag or extChannel
     * needs a null check first.
     */
    @Tag(1)
    private Integer playTag;

    @Tag(2)
    private Game game;

    @Tag(3)
    private Integer extChannel;

    public Integer getExtChannel() {
        return extChannel;
    }

    public Game getGame() {
        return game;
    }

    public Integer getPlayTag() {
        return playTag;
    }

    public void setExtChannel(final Integer extChannel) {
        this.extChannel = extChannel;
    }

    public void setGame(final Game game) {
        this.game = game;
    }

    public void setPlayTag(final Integer playTag) {
        this.playTag = playTag;
    }

    @Override
    public String toString() {
        return "ExtChannelSearchGameWrapper{" + "playTag=" + playTag + ", game=" + game + ", extChannel=" + extChannel
                + '}';
    }
}

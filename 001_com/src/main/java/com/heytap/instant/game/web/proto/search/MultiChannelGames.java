/*
 * Groups a list of ExtChannelSearchGameWrapper results under an Integer location as a protostuff
 * message; all four search response types in this package embed it.
 */
package com.heytap.instant.game.web.proto.search;

import io.protostuff.Tag;

import java.util.List;

public class MultiChannelGames {

    @Tag(1)
    private Integer location;

    /**
     * Package-private unlike location, so same-package code can read or replace it without going
     * through the accessors.
     */
    @Tag(2)
    List<ExtChannelSearchGameWrapper> sortedGame;

    public Integer getLocation() {
        return location;
    }

    public List<ExtChannelSearchGameWrapper> getSortedGame() {
        return sortedGame;
    }

    public void setLocation(final Integer location) {
        this.location = location;
    }

    public void setSortedGame(final List<ExtChannelSearchGameWrapper> sortedGame) {
        this.sortedGame = sortedGame;
    }

    @Override
    public String toString() {
        return "MultiChannelGames{" + "location=" + location + ", sortedGame=" + sortedGame + '}';
    }
}

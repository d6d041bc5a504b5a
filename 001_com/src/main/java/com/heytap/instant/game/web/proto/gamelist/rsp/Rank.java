/*
 * Describes one ranking list: its id, name and icon URL, a list of Game items, a resource count
 * and a haveMore flag, tagged 1 to 6 for protostuff. Nothing here derives the count or the flag
 * from the games list, so both hold whatever the caller set.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

public class Rank {

    /**
     * rankId
     */
    @Tag(1)
    private Integer rankId;

    /**
     * 榜单中的资源
     */
    @Tag(2)
    private List<Game> games;

    /**
     * rankName
     */
    @Tag(3)
    private String rankName;

    /**
     * resourceCount
     */
    @Tag(4)
    private Long resourceCount;

    /**
     * haveMore
     */
    @Tag(5)
    private Boolean haveMore;

    /**
     * icon url
     */
    @Tag(6)
    private String iconUrl;

    public List<Game> getGames() {
        return games;
    }

    /**
     * The field is a boxed Boolean with no default, so this returns null rather than false until
     * it is set.
     */
    public Boolean getHaveMore() {
        return haveMore;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    /**
     * A Long holds counts above the Integer range, and this returns null when the count is unset.
     */
    public Long getResourceCount() {
        return resourceCount;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    public void setHaveMore(Boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRankId(Integer rankId) {
        this.rankId = rankId;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setResourceCount(Long resourceCount) {
        this.resourceCount = resourceCount;
    }

    /**
     * Prints games last and in quotes, after the scalar fields.
     */
    @Override
    public String toString() {
        return "Rank{" +
                "rankId=" + rankId +
                ", rankName='" + rankName + '\'' +
                ", resourceCount=" + resourceCount +
                ", haveMore=" + haveMore +
                ", iconUrl='" + iconUrl + '\'' +
                ", games='" + games + '\'' +
                '}';
    }

}

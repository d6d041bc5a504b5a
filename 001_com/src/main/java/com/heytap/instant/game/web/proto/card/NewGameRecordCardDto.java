/*
 * Extends BaseCardDto with lists of games grouped under string keys, plus Integer codes for
 * corner-mark display and game display type.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class NewGameRecordCardDto extends BaseCardDto {

    /**
     * Each map key owns its own list of GameDto; the map and the lists are held by reference, so
     * changing them after setGameMap also changes this card.
     */
    @Tag(101)
    private Map<String, List<GameDto>> gameMap;

    @Tag(102)
    private Integer cornerMarkShow;

    @Tag(103)
    private Integer gameShowType;

    @Override
    public String toString() {
        // toString lists only the three fields declared in this class.
        return "NewGameRecordCardDto{" +
                "gameMap=" + gameMap +
                ", cornerMarkShow=" + cornerMarkShow +
                ", gameShowType=" + gameShowType +
                '}';
    }

    public Integer getCornerMarkShow() {
        return cornerMarkShow;
    }

    public Map<String, List<GameDto>> getGameMap() {
        return gameMap;
    }

    public Integer getGameShowType() {
        return gameShowType;
    }

    public void setCornerMarkShow(Integer cornerMarkShow) {
        this.cornerMarkShow = cornerMarkShow;
    }

    public void setGameMap(Map<String, List<GameDto>> gameMap) {
        this.gameMap = gameMap;
    }

    public void setGameShowType(Integer gameShowType) {
        this.gameShowType = gameShowType;
    }
}

/*
 * Holds one game menu entry: an id, a title, a description, background and cover strings, an
 * oapsUrl, an odsId, and two nested lists, one of GameIconDto and one of GameDto. Protostuff
 * serializes each field under the number in its Tag annotation, so those numbers, not the field
 * names or their order, identify each value in the encoded message. Each accessor reads or writes
 * a single field directly, with no checks, defaults or derived values.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class GameMenuDto {

    /**
     * The tags run 1, then 3 through 10, and no field here uses 2; renumbering a tag changes how
     * messages that are already encoded will decode.
     */
    @Tag(value = 1)
    private Long gameMenuId;

    @Tag(value = 3)
    private String title;

    @Tag(value = 4)
    private String gameMenuDesc;

    @Tag(value = 5)
    private String background;

    @Tag(value = 6)
    private String gameMenuCover;

    @Tag(value = 7)
    private List<GameIconDto> gameIconDtos;

    @Tag(value = 8)
    private String oapsUrl;

    @Tag(value = 9)
    private List<GameDto> gameDtos;

    @Tag(value = 10)
    private String odsId;

    @Override
    public String toString() {
        // Prints every field for logging; the nested lists print through their elements' own
        // toString, and null fields print as null.
        return "GameMenuDto{" +
                "gameMenuId=" + gameMenuId +
                ", title='" + title + '\'' +
                ", gameMenuDesc='" + gameMenuDesc + '\'' +
                ", background='" + background + '\'' +
                ", gameMenuCover='" + gameMenuCover + '\'' +
                ", gameIconDtos=" + gameIconDtos +
                ", oapsUrl='" + oapsUrl + '\'' +
                ", gameDtos=" + gameDtos +
                ", odsId='" + odsId + '\'' +
                '}';
    }

    public String getBackground() {
        return background;
    }

    public List<GameDto> getGameDtos() {
        return gameDtos;
    }

    /**
     * The list is stored and returned by reference, so later changes made through either end show
     * up in this object, and a null list stays null.
     */
    public List<GameIconDto> getGameIconDtos() {
        return gameIconDtos;
    }

    public String getGameMenuCover() {
        return gameMenuCover;
    }

    public String getGameMenuDesc() {
        return gameMenuDesc;
    }

    public Long getGameMenuId() {
        return gameMenuId;
    }

    public String getOapsUrl() {
        return oapsUrl;
    }

    public String getOdsId() {
        return odsId;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setGameDtos(List<GameDto> gameDtos) {
        this.gameDtos = gameDtos;
    }

    public void setGameIconDtos(List<GameIconDto> gameIconDtos) {
        this.gameIconDtos = gameIconDtos;
    }

    public void setGameMenuCover(String gameMenuCover) {
        this.gameMenuCover = gameMenuCover;
    }

    public void setGameMenuDesc(String gameMenuDesc) {
        this.gameMenuDesc = gameMenuDesc;
    }

    public void setGameMenuId(Long gameMenuId) {
        this.gameMenuId = gameMenuId;
    }

    public void setOapsUrl(String oapsUrl) {
        this.oapsUrl = oapsUrl;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

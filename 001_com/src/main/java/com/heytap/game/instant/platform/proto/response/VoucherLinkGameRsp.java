/*
 * Carries a batch of games as a protostuff message, tagged 1 to 4, together with a title, a srcKey
 * string and an end flag; accessors read and write the fields directly and toString prints them
 * for logs.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

public class VoucherLinkGameRsp {


    /**
     * Primitive, so it reads false whenever the sender never set it.
     */
    @Tag(1)
    private boolean end;

    @Tag(2)
    private List<GameDto> games;

    @Tag(3)
    private String title;

    @Tag(4)
    private String srcKey;

    @Override
    public String toString() {
        return "VoucherLinkGameRsp{" +
                "end=" + end +
                ", games=" + games +
                ", title='" + title + '\'' +
                ", srcKey='" + srcKey + '\'' +
                '}';
    }

    public List<GameDto> getGames() {
        return games;
    }

    public String getSrcKey() {
        return srcKey;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * Keeps the list reference given, without copying.
     */
    public void setGames(List<GameDto> games) {
        this.games = games;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

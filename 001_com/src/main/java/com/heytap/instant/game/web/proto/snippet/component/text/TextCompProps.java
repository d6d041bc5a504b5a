/*
 * Protostuff-serialized props shared by the text components, carrying display text, a game version
 * string and an online time held as a long. The tags start at 101; changing or reusing a tag
 * number breaks reading of data written under the old number.
 */
package com.heytap.instant.game.web.proto.snippet.component.text;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

public class TextCompProps extends CompProps {

    @Tag(value = 101)
    private String text;

    @Tag(value = 102)
    private String gameVersion;

    /**
     * This is a primitive long, so a value that is never set reads as 0 and cannot be told apart
     * from an explicit zero.
     */
    @Tag(value = 103)
    private long gameOnlineTime;


    public long getGameOnlineTime() {
        return gameOnlineTime;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getText() {
        return text;
    }

    public void setGameOnlineTime(long gameOnlineTime) {
        this.gameOnlineTime = gameOnlineTime;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setText(String text) {
        this.text = text;
    }
}

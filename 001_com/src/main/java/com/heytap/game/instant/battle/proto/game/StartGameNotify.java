/*
 * Carries one protostuff ByteString payload under tag 1 for the start of a game; the class does
 * not read its bytes, and content stays null until setContent is called.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

/**
 * 开始游戏通知
 *
 */
public class StartGameNotify {

    @Tag(1)
    private ByteString content;

    @Override
    public String toString() {
        return "StartGameNotify{" +
            "content=" + content +
            '}';
    }

    public ByteString getContent() {
        return content;
    }

    public void setContent(ByteString content) {
        this.content = content;
    }
}

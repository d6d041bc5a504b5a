/*
 * Protostuff message holding a single opaque byte payload, whose meaning is left to whoever builds
 * and reads it.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class Ready {

    @Tag(1)
    private ByteString content;

    public ByteString getContent() {
        return content;
    }

    public void setContent(ByteString content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Ready{" +
                "content=" + content +
                '}';
    }
}

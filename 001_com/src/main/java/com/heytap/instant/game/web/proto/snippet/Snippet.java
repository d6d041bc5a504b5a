package com.heytap.instant.game.web.proto.snippet;

import com.heytap.instant.game.web.proto.snippet.component.Component;

import io.protostuff.Tag;

/**
 * 图文详情: a body of components, rendered in order.
 */
public class Snippet {

    @Tag(1)
    private Body<Component> body;

    @Override
    public String toString() {
        return "Snippet{" +
                "body=" + body +
                '}';
    }

    public Body<Component> getBody() {
        return body;
    }
}

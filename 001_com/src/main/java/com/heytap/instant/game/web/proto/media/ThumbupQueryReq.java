/*
 * Asks for the like state of several video documents at once: a user token, a list of Doc entries
 * and a request-level source, each under its own protostuff tag.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

import java.util.List;

public class ThumbupQueryReq {
    @Tag(1)
    private String token;
    /**
     * Null until setDocs runs; the getter returns this same list, so edits through it change the
     * request.
     */
    @Tag(2)
    private List<Doc> docs;
    /**
     * 视频文档来源
     */
    @Tag(3)
    private String source;

    @Override
    public String toString() {
        return "ThumbupQueryReq{" +
                "token='" + token + '\'' +
                ", docs=" + docs +
                ", source='" + source + '\'' +
                '}';
    }

    public List<Doc> getDocs() {
        return docs;
    }

    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public void setDocs(List<Doc> docs) {
        this.docs = docs;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Identifies one video document by its id and source string; lists of these make up
 * ThumbupQueryReq's docs under protostuff tag 2.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

public class Doc {
    @Tag(1)
    private String docId;
    /**
     * The source is kept per document here, alongside ThumbupQueryReq's own request-level source
     * field.
     */
    @Tag(2)
    private String source;

    @Override
    public String toString() {
        return "Doc{" +
                "docId='" + docId + '\'' +
                ", source='" + source + '\'' +
                '}';
    }

    public String getDocId() {
        return docId;
    }

    public String getSource() {
        return source;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

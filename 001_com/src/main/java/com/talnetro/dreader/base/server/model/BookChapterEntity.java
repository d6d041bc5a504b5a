package com.talnetro.dreader.base.server.model;

/** A book's chapter list as the reader saves it: the book, its source, the user and the list as JSON. */
public class BookChapterEntity extends BaseModel {
    private String bookId;
    private String sourceId;
    private String userId;
    private String chapterJson;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChapterJson() {
        return chapterJson;
    }

    public void setChapterJson(String chapterJson) {
        this.chapterJson = chapterJson;
    }
}

/*
 * Extends the ad report with the book id, chapter id and book site of the reading position, which
 * Gson serializes as book_id, chapter_id and book_site. The real-time flag comes from AdRecord's
 * constructor.
 */
package com.talnetro.dreader.ad.server.model;

import com.google.gson.annotations.SerializedName;

public class ReaderAdRecord extends AdRecord {

    @SerializedName("book_id")
    private String bookId;
    // 章节id
    @SerializedName("chapter_id")
    private String chapterId;
    @SerializedName("book_site")
    private String bookSite;

    public String getBookId() {
        return bookId;
    }

    public String getBookSite() {
        return bookSite;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookSite(String bookSite) {
        this.bookSite = bookSite;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

}

/*
 * Report record for the time spent reading one book, built on NovelBaseRecord so it carries that
 * class's fixed ctype. All five fields are strings, readTime included, so the caller formats any
 * duration before setting it. Gson writes them under the annotated keys, such as readtime, and
 * writes state under its own name.
 */
package com.talnetro.dreader.reader.server.model;

import com.talnetro.dreader.common.database.datareport.bean.NovelBaseRecord;
import com.google.gson.annotations.SerializedName;

public class ReadTimeRecord extends NovelBaseRecord {
    @SerializedName("book_id")
    private String bookId;
    @SerializedName("book_name")
    private String bookName;
    @SerializedName("read_eid")
    private String readEid;
    @SerializedName("readtime")
    private String readTime;
    private String state;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getReadEid() {
        return readEid;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getState() {
        return state;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setReadEid(String readEid) {
        this.readEid = readEid;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setState(String state) {
        this.state = state;
    }
}

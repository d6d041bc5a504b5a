/*
 * Report record for events in the reader, such as an action on a chapter of a book, with
 * NovelBaseRecord's fields inherited. Each setter stores its value as given, with no null or empty
 * checks, unlike BookRecord's id and bucket.
 */
package com.talnetro.dreader.reader.server.model;

import com.talnetro.dreader.common.database.datareport.bean.NovelBaseRecord;
import com.google.gson.annotations.SerializedName;

public class ReaderRecord extends NovelBaseRecord {
    private String action;
    @SerializedName("book_id")
    private String bookId;
    @SerializedName("book_name")
    private String bookName;
    @SerializedName("chapter_id")
    private String chapterId; // 当前章节
    /**
     * Left unset for events that are not errors.
     */
    @SerializedName("err_code")
    private String errCode; // 上报错误时的错误码
    @SerializedName("itemid")
    private String itemId;
    /**
     * Serialized as pay_type and kept as a string.
     */
    @SerializedName("pay_type")
    private String payType;
    /**
     * read_eid is the same key ReadTimeRecord uses, so both record types share this field name in
     * their JSON.
     */
    @SerializedName("read_eid")
    private String readEid;
    /**
     * Has no annotation and goes out under its own name, state.
     */
    private String state;

    public String getAction() {
        return action;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * The accessors spell the name Itemid with a lowercase i while the field is itemId. The JSON
     * key is itemid, taken from the annotation.
     */
    public String getItemid() {
        return itemId;
    }

    public String getPayType() {
        return payType;
    }

    public String getReadEid() {
        return readEid;
    }

    public String getState() {
        return state;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setItemid(String itemid) {
        this.itemId = itemid;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setReadEid(String readEid) {
        this.readEid = readEid;
    }

    public void setState(String state) {
        this.state = state;
    }
}

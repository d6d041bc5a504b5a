/*
 * Holds one click event as a report record, inheriting the common fields and the fixed ctype value
 * set by NovelBaseRecord. Gson writes the annotated fields under the JSON keys they name, and
 * every other field under its own name. The getters and setters copy values through unchanged,
 * except for the book id.
 */
package com.talnetro.dreader.common.database.datareport.bean;

import com.google.gson.annotations.SerializedName;

public class BookCityClickRecord extends NovelBaseRecord {
    private String action;
    private String aid; // 活动 id
    /**
     * Serialized under the key book_id.
     */
    @SerializedName("book_id")
    private String bookId;
    private String bucket;
    @SerializedName("itemid")
    private String itemId;
    private String link;
    @SerializedName("playuuid")
    private String playUuid; // 播放业务的唯一标识 id，相同 id 表示同一次播放的所有事件
    private String playac;
    private String pt;
    /**
     * Serialized under the lowercase key vlen, not the field name vLen.
     */
    @SerializedName("vlen")
    private String vLen;

    public String getAction() {
        return action;
    }

    public String getAid() {
        return aid;
    }

    /**
     * Returns "" instead of null. This also covers a null that Gson wrote straight into the field
     * without going through setBookId.
     */
    public String getBookId() {
        return bookId == null ? "" : bookId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }

    public String getPlayUuid() {
        return playUuid;
    }

    public String getPlayac() {
        return playac;
    }

    public String getPt() {
        return pt;
    }

    /**
     * The accessor names keep the field's lowercase v, as getvLen and setvLen.
     */
    public String getvLen() {
        return vLen;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Null is stored as "", so after this setter the field never holds null.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId == null ? "" : bookId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPlayUuid(String playUuid) {
        this.playUuid = playUuid;
    }

    public void setPlayac(String playac) {
        this.playac = playac;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setvLen(String vLen) {
        this.vLen = vLen;
    }
}

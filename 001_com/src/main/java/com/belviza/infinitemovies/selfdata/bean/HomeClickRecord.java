/*
 * Adds six string fields to VideoBaseRecord, each with a plain getter and setter that do no
 * checks; position is a string too, so any numeric index must be converted by the caller.
 */
package com.belviza.infinitemovies.selfdata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * @Description 首页展示点击统计实体
 * 
 */
public class HomeClickRecord extends VideoBaseRecord {

    /**
     * Static, so Gson's default exclusion of static fields keeps this tag out of serialized
     * output.
     */
    public static final String TAG = "HomeClickRecord";
    private String category;
    private String vt;
    private String reid;
    private String bucket;
    private String position;
    /**
     * Gson uses author_id as the key for this field; the other fields here are keyed by their own
     * names.
     */
    @SerializedName("author_id")
    private String authorId;

    public String getAuthorId() {
        return authorId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCategory() {
        return category;
    }

    public String getPosition() {
        return position;
    }

    public String getReid() {
        return reid;
    }

    public String getVt() {
        return vt;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

}

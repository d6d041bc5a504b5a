/*
 * Playback record that extends VideoBaseRecord with twenty-six string fields. Almost every setter
 * stores its argument unchanged. The exception is setScreen_type, which takes a CapsuleBean and
 * keeps its Gson JSON text, so getScreen_type returns a string and never the bean. Four fields are
 * renamed for Gson by @SerializedName, and all other fields are keyed by their own names.
 */
package com.belviza.infinitemovies.selfdata.bean;

import com.belviza.infinitemovies.bean.CapsuleBean;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * 播放的实体统计
 * 
 */
public class PlayDataRecord extends VideoBaseRecord {

    private String videoId;
    private String player;
    private String pentry;
    private String vt;
    private String vlen;
    private String porder;
    private String source;
    private String playuuid;
    private String areaname;
    private String vid;
    private String category;// 类型
    private String year;// 年代
    private String site;// 网站
    private String sub_site;
    /**
     * Gson writes this as tag_id, while the Java accessors use TagID.
     */
    @SerializedName("tag_id")
    private String tagID;
    private String label;// 标签
    private String encode;
    private String bucket;
    private String reid;
    private String position;
    private String mode;
    private String url;
    /**
     * Holds JSON text, never a CapsuleBean, and is assigned only through setScreen_type.
     */
    private String screen_type;
    /**
     * The keys video_decoder, video_type and live_id are renamed the same way; callers in Java use
     * the camelCase names.
     */
    @SerializedName("video_decoder")
    private String videoDecoder;

    @SerializedName("video_type")
    private String videoType;

    @SerializedName("live_id")
    private String liveId;

    public String getAreaname() {
        return areaname;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCategory() {
        return category;
    }

    public String getEncode() {
        return encode;
    }

    public String getLabel() {
        return label;
    }

    public String getMode() {
        return mode;
    }

    public String getPentry() {
        return pentry;
    }

    public String getPlayer() {
        return player;
    }

    public String getPlayuuid() {
        return playuuid;
    }

    public String getPorder() {
        return porder;
    }

    public String getPosition() {
        return position;
    }

    public String getReid() {
        return reid;
    }

    public String getScreen_type() {
        return screen_type;
    }

    public String getSite() {
        return site;
    }

    public String getSource() {
        return source;
    }

    public String getSub_site() {
        return sub_site;
    }

    public String getTagID() {
        return tagID;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoDecoder() {
        return videoDecoder;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVlen() {
        return vlen;
    }

    public String getVt() {
        return vt;
    }

    public String getYear() {
        return year;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPentry(String pentry) {
        this.pentry = pentry;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPlayuuid(String playuuid) {
        this.playuuid = playuuid;
    }

    public void setPorder(String porder) {
        this.porder = porder;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    /**
     * A null bean returns early and leaves the old value in place, which starts as null, rather
     * than storing the text null. Otherwise a fresh Gson with HTML escaping off writes the bean as
     * JSON, so characters such as < & = are kept literal instead of becoming unicode escapes.
     */
    public void setScreen_type(CapsuleBean capsulBean) {
        if (null == capsulBean) {
            return;
        }
        this.screen_type = new GsonBuilder().disableHtmlEscaping().create().toJson(capsulBean);
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSub_site(String sub_site) {
        this.sub_site = sub_site;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoDecoder(String videoDecoder) {
        this.videoDecoder = videoDecoder;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVlen(String vlen) {
        this.vlen = vlen;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * These accessors sit apart from the others but behave the same way; Gson writes this field as
     * live_id.
     */
    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

}

/*
 * Holds the fields of one ad event report on top of NovelBaseRecord: the action, placement and
 * type keys, the error code and message, and the request, campaign, creative and tag ids. Callers
 * fill it through the setters. Gson maps the annotated fields to the snake_case keys in their
 * @SerializedName, while action, errorcode, errormsg and tid keep their field names. Every
 * instance starts with the inherited real-time report flag switched on.
 */
package com.talnetro.dreader.ad.server.model;

import com.talnetro.dreader.common.database.datareport.bean.NovelBaseRecord;
import com.google.gson.annotations.SerializedName;

public class AdRecord extends NovelBaseRecord {

    /**
     * Fixed serialization version; changing it makes previously serialized AdRecord data fail to
     * read back.
     */
    private static final long serialVersionUID = -2739215451741870778L;

    /**
     * Sets the inherited needRealTimeReport flag for every instance. ReaderAdRecord declares no
     * constructor of its own, so its implicit one runs this as well.
     */
    public AdRecord() {
        needRealTimeReport = true;
    }

    // 广告行为
    private String action;
    @SerializedName("ad_pro")
    private String adPro;
    // 广告类型
    @SerializedName("ad_type")
    private String adType;
    @SerializedName("ad_po")
    private String adPo;
    private String errorcode;
    private String errormsg;
    // 广告请求 sid
    @SerializedName("adsid")
    private String adSid;
    // 广告请求 id
    @SerializedName("req_id")
    private String requestId;
    // 广告系列请求 id
    private String tid;
    // 广告创意类型
    @SerializedName("idea_type")
    private String ideaType;
    // 广告计划id
    @SerializedName("cp_adid")
    private String cpAdid;
    // 内部广告id
    @SerializedName("crid")
    private String crId;
    @SerializedName("tag_id")
    private String tagId;

    public String getAction() {
        return action;
    }

    public String getAdPo() {
        return adPo;
    }

    public String getAdPro() {
        return adPro;
    }

    public String getAdSid() {
        return adSid;
    }

    public String getCpAdid() {
        return cpAdid;
    }

    public String getCrId() {
        return crId;
    }

    public String getErrorMsg() {
        return errormsg;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getIdeaType() {
        return ideaType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTid() {
        return tid;
    }

    /**
     * Returns adType, the value stored by setAdType and serialized as ad_type.
     */
    public String getViewType() {
        return adType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdPo(String adPo) {
        this.adPo = adPo;
    }

    public void setAdPro(String adPro) {
        this.adPro = adPro;
    }

    public void setAdSid(String adSid) {
        this.adSid = adSid;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setCpAdid(String cpAdid) {
        this.cpAdid = cpAdid;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setErrorMsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setIdeaType(String ideaType) {
        this.ideaType = ideaType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}

/*
 * Ad event record built on VideoBaseRecord with six string fields. Four carry @SerializedName, so
 * Gson writes and reads them under snake_case keys, while adsid and errorcode use their field
 * names as keys.
 */
package com.belviza.infinitemovies.selfdata.bean;

import com.google.gson.annotations.SerializedName;

public class AdRecord extends VideoBaseRecord {
    /**
     * Because the key comes from the annotation, renaming the Java field leaves the output
     * unchanged, but editing the annotation string changes the key.
     */
    @SerializedName("ad_po")
    private String adPo;
    @SerializedName("ad_pro")
    private String adPro;
    @SerializedName("idea_type")
    private String ideaType;
    private String adsid;
    @SerializedName("cp_adid")
    private String cpAdId;
    private String errorcode;

    public AdRecord() {
        // Each construction sets the inherited needRealTimeReport flag to true; no other record
        // shown here sets that flag.
        needRealTimeReport = true;
    }

    public String getAdPo() {
        return adPo;
    }

    public String getAdPro() {
        return adPro;
    }

    public String getAdsid() {
        return adsid;
    }

    public String getCpAdId() {
        return cpAdId;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getIdeaType() {
        return ideaType;
    }

    public void setAdPo(String adPo) {
        this.adPo = adPo;
    }

    public void setAdPro(String adPro) {
        this.adPro = adPro;
    }

    public void setAdsid(String adsid) {
        this.adsid = adsid;
    }

    public void setCpAdId(String cpAdId) {
        this.cpAdId = cpAdId;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setIdeaType(String ideaType) {
        this.ideaType = ideaType;
    }
}

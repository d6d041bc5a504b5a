/*
 * Plain mutable bean of nine string fields grouped around one url. Each field has a matching
 * getter and setter that neither checks nor converts, so any field never set reads back as null.
 */
package com.belviza.infinitemovies.http.server.model;

import com.belviza.infinitemovies.bean.LVideoBaseBean;

public class SvUrlBean implements LVideoBaseBean {
    /**
     * Fixed serialization version id, used only if the type is Serializable through its
     * supertypes; changing it makes Java serialization reject instances written with the old
     * value.
     */
    private static final long serialVersionUID = -3257285550531029645L;


    private String name;
    private String url;
    private String aid;
    private String vt;
    private String globalVid;
    private String videoId;
    private String encode;
    private String cloudId;
    private String gbr;

    public String getAid() {
        return aid;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getEncode() {
        return encode;
    }

    public String getGbr() {
        return gbr;
    }

    public String getGlobalVid() {
        return globalVid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVt() {
        return vt;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setGbr(String gbr) {
        this.gbr = gbr;
    }

    public void setGlobalVid(String globalVid) {
        this.globalVid = globalVid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

}

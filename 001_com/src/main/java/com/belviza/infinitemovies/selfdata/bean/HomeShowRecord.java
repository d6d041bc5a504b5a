/*
 * Adds vt, bucket and gatherid to VideoBaseRecord; gatherid is kept as JSON text built from a list
 * of HomeItemShowBean.
 */
package com.belviza.infinitemovies.selfdata.bean;

import com.belviza.infinitemovies.bean.HomeItemShowBean;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 
 * @Description 首页展示统计实体
 * 
 */
public class HomeShowRecord extends VideoBaseRecord {

    private String vt;
    private String bucket;
    private String gatherid;

    public String getBucket() {
        return bucket;
    }

    public String getGatherid() {
        return gatherid;
    }

    public String getVt() {
        return vt;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    /**
     * Takes a list, but getGatherid returns the JSON text. A new Gson with HTML escaping off is
     * built on each call, so < and & stay literal; an empty list gives [] and a null list gives
     * the text null.
     */
    public void setGatherid(List<HomeItemShowBean> gatherid) {
        this.gatherid = new GsonBuilder().disableHtmlEscaping().create().toJson(gatherid);
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

}

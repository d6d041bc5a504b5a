/*
 * Report record for a start-of-play event, on top of VideoBaseRecord's shared fields. It adds
 * string fields and an int status s meant to take one of the S_ constants. Three nested static
 * beans form a tree: PlayCtime holds a Stream list, a Play list and five strings, and each entry
 * holds time and def strings, with Stream adding a type. Every member is a plain accessor with no
 * validation or derived value.
 */
package com.belviza.infinitemovies.selfdata.bean;

import com.belviza.infinitemovies.bean.LVideoBaseBean;

import java.util.ArrayList;

public class StartPlayTimeRecord extends VideoBaseRecord {

    /**
     * 成功
     */
    public static final int S_SUCC = 1;

    /**
     * 失败
     */
    public static final int S_FAILED = 2;
    /**
     * 广告退出 取消播放
     */
    public static final int S_AD_BACK = 3;

    
    /**
     * 非上述状态引起的界面退出
     */
    public static final int S_BACK = 4;
    private String videoId;
    private String category;
    private String playuuid;
    private String player;
    private String encode;
    private String site;
    private String sub_site;
    /**
     * Kept as a plain string; this class never converts the nested PlayCtime bean into it.
     */
    private String play_ctime;
    private String porder;
    /**
     * The int default is 0, which matches none of the S_ constants, so a record whose status was
     * never set reports 0.
     */
    private int s;// 播放状态，取值见上方常量

    public String getCategory() {
        return category;
    }

    public String getEncode() {
        return encode;
    }

    public String getPlay_ctime() {
        return play_ctime;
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

    public int getS() {
        return s;
    }

    public String getSite() {
        return site;
    }

    public String getSub_site() {
        return sub_site;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setPlay_ctime(String play_ctime) {
        this.play_ctime = play_ctime;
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

    /**
     * Stores any int unchecked; values outside 1 to 4 pass through as given.
     */
    public void setS(int s) {
        this.s = s;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSub_site(String sub_site) {
        this.sub_site = sub_site;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Static nested bean, so it can be created without an outer record; sTime lists Stream entries
     * and pTime lists Play entries.
     */
    public static class PlayCtime implements LVideoBaseBean {
        private ArrayList<Stream> sTime;
        private ArrayList<Play> pTime;
        private String totalT;
        private String detail;
        private String website;
        private String reqAd;
        private String showAd;

        public String getDetail() {
            return detail;
        }

        public String getReqAd() {
            return reqAd;
        }

        public String getShowAd() {
            return showAd;
        }

        public String getTotalT() {
            return totalT;
        }

        public String getWebsite() {
            return website;
        }

        public ArrayList<Play> getpTime() {
            return pTime;
        }

        public ArrayList<Stream> getsTime() {
            return sTime;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setReqAd(String reqAd) {
            this.reqAd = reqAd;
        }

        public void setShowAd(String showAd) {
            this.showAd = showAd;
        }

        public void setTotalT(String totalT) {
            this.totalT = totalT;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        /**
         * Stores the caller's list by reference, so later edits to it show through getpTime; a
         * null argument is kept as null.
         */
        public void setpTime(ArrayList<Play> pTime) {
            this.pTime = pTime;
        }

        /**
         * Same by-reference storage for the Stream list.
         */
        public void setsTime(ArrayList<Stream> sTime) {
            this.sTime = sTime;
        }

    }

    /**
     * Leaf entry of PlayCtime.pTime with time and def strings, neither parsed.
     */
    public static class Play implements LVideoBaseBean {
        private String time;
        private String def;

        public String getDef() {
            return def;
        }

        public String getTime() {
            return time;
        }

        public void setDef(String def) {
            this.def = def;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

    /**
     * Leaf entry of PlayCtime.sTime; it matches Play plus a type string, all stored unparsed.
     */
    public static class Stream implements LVideoBaseBean {
        private String type;
        private String time;
        private String def;

        public String getDef() {
            return def;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public void setDef(String def) {
            this.def = def;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

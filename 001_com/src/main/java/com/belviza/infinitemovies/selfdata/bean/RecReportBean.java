/*
 * Plain bean implementing LVideoBaseBean with two strings, a long time and an int ptime, all set
 * and read without checks.
 */
package com.belviza.infinitemovies.selfdata.bean;

import com.belviza.infinitemovies.bean.LVideoBaseBean;

public class RecReportBean implements LVideoBaseBean {
    private String vt;
    /**
     * Primitive fields start at 0, so an unset time or ptime cannot be told apart from a real
     * zero.
     */
    private long time;
    private String aid;
    private int ptime;

    public String getAid() {
        return aid;
    }

    public int getPtime() {
        return ptime;
    }

    public long getTime() {
        return time;
    }

    public String getVt() {
        return vt;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPtime(int ptime) {
        this.ptime = ptime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

}

package com.belviza.infinitemovies.bean;

/** A video's play record: where it was left, which episode, and what to show for it. */
public class PlayRecord implements LVideoBaseBean {
    private String aid;
    private String vid;
    private String vt;
    private String name;
    private String episodeName;
    private String porder;
    private String url;
    private String site;
    private String poster;
    private String playDefinition;
    private int pageIndex;
    private int currentPagePosition;
    private long seekHistory;
    private long duration;
    private long time;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setPorder(String porder) {
        this.porder = porder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPlayDefinition(String playDefinition) {
        this.playDefinition = playDefinition;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public long getSeekHistory() {
        return seekHistory;
    }

    public void setSeekHistory(long seekHistory) {
        this.seekHistory = seekHistory;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

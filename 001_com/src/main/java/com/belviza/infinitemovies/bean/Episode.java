package com.belviza.infinitemovies.bean;

/** One episode of a video's play data: its order, play URL, global video id and list page. */
public class Episode implements LVideoBaseBean {
    private String porder;
    private String play_url;
    private String globalVid;
    private int pageIndex;
    private int currentPagePosition;

    public String getPorder() {
        return porder;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getGlobalVid() {
        return globalVid;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }
}

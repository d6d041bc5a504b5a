package com.talnetro.base.api;

/**
 * The ad position ids a host hands the content pages, one per ad slot; an unset slot holds null.
 */
public class AdPositionIds {
    private String recSvideoFeed1;
    private String recSvideoFeed2;
    private String recSvideoBack1;
    private String recSvideoInterstitial;
    private String svideoFlowRec;
    private String gamesSvideoFeed1;
    private String gamesSvideoFeed2;
    private String gamesSvideoBack2;
    private String gamesSvideoInterstitial;
    private String svideoFlowGame;
    private String novelContent;
    private String novelBottom;
    private String novelBottomReward;
    private String novelQuit;
    private String novelFeedInterstitial;
    private String novelContentReward;
    private String novelDisturbReward;
    private String novelChapterInterstitial;

    public void setRecSvideoFeed1(String recSvideoFeed1) {
        this.recSvideoFeed1 = recSvideoFeed1;
    }

    public void setRecSvideoFeed2(String recSvideoFeed2) {
        this.recSvideoFeed2 = recSvideoFeed2;
    }

    public void setRecSvideoBack1(String recSvideoBack1) {
        this.recSvideoBack1 = recSvideoBack1;
    }

    public void setRecSvideoInterstitial(String recSvideoInterstitial) {
        this.recSvideoInterstitial = recSvideoInterstitial;
    }

    public void setSvideoFlowRec(String svideoFlowRec) {
        this.svideoFlowRec = svideoFlowRec;
    }

    public void setGamesSvideoFeed1(String gamesSvideoFeed1) {
        this.gamesSvideoFeed1 = gamesSvideoFeed1;
    }

    public void setGamesSvideoFeed2(String gamesSvideoFeed2) {
        this.gamesSvideoFeed2 = gamesSvideoFeed2;
    }

    public void setGamesSvideoBack2(String gamesSvideoBack2) {
        this.gamesSvideoBack2 = gamesSvideoBack2;
    }

    public void setGamesSvideoInterstitial(String gamesSvideoInterstitial) {
        this.gamesSvideoInterstitial = gamesSvideoInterstitial;
    }

    public void setSvideoFlowGame(String svideoFlowGame) {
        this.svideoFlowGame = svideoFlowGame;
    }

    public void setNovelContent(String novelContent) {
        this.novelContent = novelContent;
    }

    public void setNovelBottom(String novelBottom) {
        this.novelBottom = novelBottom;
    }

    public void setNovelBottomReward(String novelBottomReward) {
        this.novelBottomReward = novelBottomReward;
    }

    public void setNovelQuit(String novelQuit) {
        this.novelQuit = novelQuit;
    }

    public void setNovelFeedInterstitial(String novelFeedInterstitial) {
        this.novelFeedInterstitial = novelFeedInterstitial;
    }

    public void setNovelContentReward(String novelContentReward) {
        this.novelContentReward = novelContentReward;
    }

    public void setNovelDisturbReward(String novelDisturbReward) {
        this.novelDisturbReward = novelDisturbReward;
    }

    public void setNovelChapterInterstitial(String novelChapterInterstitial) {
        this.novelChapterInterstitial = novelChapterInterstitial;
    }

    /** The id of the ad between the reader's pages (novel_content). */
    public String getMidAdId() {
        return novelContent;
    }

    /** The id of the reader's reward envelope ad (novel_disturb_reward). */
    public String getAdId() {
        return novelDisturbReward;
    }

    /** The id of the banner under the reader's pages (novel_bottom). */
    public String getNovelBottom() {
        return novelBottom;
    }

    /** The id of the reader's content reward video (novel_content_reward). */
    public String getNovelContentReward() {
        return novelContentReward;
    }
}

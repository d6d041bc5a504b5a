package com.belviza.infinitemovies.bean;

import com.lvideo.component.extraplayer.VideoPlayData;

import java.util.List;

/**
 * What the play-URL request gives for an album: its episodes, the player's data, the name to show,
 * where the play came from, and the album's play record once one is loaded.
 */
public class PlayData implements LVideoBaseBean {
    private String aid;
    private String vt;
    private String porder;
    private String from;
    private String mViewName;
    private List<Episode> episodes;
    private VideoPlayData videoPlayData;
    private PlayRecord mPlayRecord;

    public String getAid() {
        return aid;
    }

    public String getVt() {
        return vt;
    }

    public String getPorder() {
        return porder;
    }

    public String getFrom() {
        return from;
    }

    public String getmViewName() {
        return mViewName;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public VideoPlayData getVideoPlayData() {
        return videoPlayData;
    }

    public PlayRecord getmPlayRecord() {
        return mPlayRecord;
    }

    public void setmPlayRecord(PlayRecord mPlayRecord) {
        this.mPlayRecord = mPlayRecord;
    }
}

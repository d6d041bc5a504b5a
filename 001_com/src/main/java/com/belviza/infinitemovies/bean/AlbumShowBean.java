package com.belviza.infinitemovies.bean;

/**
 * An album shown in the short-video feed: its id, the two poster pictures and the video's
 * height-to-width ratio.
 */
public class AlbumShowBean implements LVideoBaseBean {
    private String id;
    private String pich;
    private String pich2;
    private float ratio;

    public String getId() {
        return id;
    }

    public String getPich() {
        return pich;
    }

    public String getPich2() {
        return pich2;
    }

    public float getRatio() {
        return ratio;
    }
}

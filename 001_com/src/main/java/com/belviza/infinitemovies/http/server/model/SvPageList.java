/*
 * Mutable holder for one page of results: a bucket string, a reid string and a list of
 * AlbumShowBean items, each set and read through plain accessors with no checks.
 */
package com.belviza.infinitemovies.http.server.model;

import com.belviza.infinitemovies.bean.AlbumShowBean;
import com.belviza.infinitemovies.bean.LVideoBaseBean;

import java.util.ArrayList;

public class SvPageList implements LVideoBaseBean {

    private String bucket;
    private String reid;
    private ArrayList<AlbumShowBean> items;

    public String getBucket() {
        return bucket;
    }

    public ArrayList<AlbumShowBean> getItems() {
        return items;
    }

    public String getReid() {
        return reid;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through
     * getItems; items reads as null until this is called.
     */
    public void setItems(ArrayList<AlbumShowBean> items) {
        this.items = items;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }
}

/*
 * Carries one entry tile of a module: its id, title, cover, link, type and style, its module and
 * item positions, and an on-screen flag. title, cover and code read as "" when null, whether set
 * that way or never set. entryId, link and bucket are returned exactly as stored, so they can be
 * null.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

/**
 * 模块入口item model对象
 */
public class BcEntryItemM extends BaseModel {
    private static final long serialVersionUID = 3988119422021521180L;
    private String bucket;
    private String code;
    private String cover;
    private String entryId;
    /**
     * itemIndex and moduleIndex are plain ints with no range check, and both start at 0.
     */
    private int itemIndex;
    private String link;
    private int moduleIndex;
    private int style;
    private String title;
    private int type;
    /**
     * Explicitly false, which matches the Java default; only setInScreen changes it.
     */
    private boolean isInScreen = false;

    public String getEntryId() {
        return this.entryId;
    }

    public String getTitle() {
        String title = this.title;
        return title == null ? "" : title;
    }

    public String getCover() {
        String cover = this.cover;
        return cover == null ? "" : cover;
    }

    /**
     * Unlike title and cover, this returns null when no link was set or null was passed to
     * setLink.
     */
    public String getLink() {
        return this.link;
    }

    public int getType() {
        return this.type;
    }

    public String getCode() {
        String code = this.code;
        return code == null ? "" : code;
    }

    public int getModuleIndex() {
        return this.moduleIndex;
    }

    public int getStyle() {
        return this.style;
    }

    public int getItemIndex() {
        return this.itemIndex;
    }

    public String getBucket() {
        return this.bucket;
    }

    public boolean isInScreen() {
        return this.isInScreen;
    }

    public void setInScreen(boolean inScreen) {
        this.isInScreen = inScreen;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setCover(String cover) {
        this.cover = cover == null ? "" : cover;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Turns null into "", so getCode never returns null.
     */
    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}

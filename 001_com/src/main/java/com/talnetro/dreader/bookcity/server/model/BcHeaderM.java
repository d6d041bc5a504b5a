/*
 * Describes a first-screen tab header: text fields, id, style, an on-screen flag, a list of
 * BcItemM and a rank list of ModulesItemM. code, icon, link, linkText and title read as "" when
 * null; desc is returned as stored. Both lists start empty, so their getters return non-null until
 * setRankList is given null.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首屏tab结构 model对象
 */
public class BcHeaderM extends BaseModel {
    private static final long serialVersionUID = 2228575554785337027L;
    private String code;
    private String desc;
    private String icon;
    private int id;
    private boolean isInScreen;
    private String link;
    private String linkText;
    /**
     * This list has no setter. It only grows through addItemModel, and getModelsList hands out
     * this same instance.
     */
    private List<BcItemM> modelsList = new ArrayList();
    /**
     * Public and starts at 0; nothing in this class reads or changes it.
     */
    public int mChooseIndex = 0;
    private List<ModulesItemM> rankList = new ArrayList();
    private int style;
    private String title;

    public void addItemModel(BcItemM bcItemM) {
        this.modelsList.add(bcItemM);
    }

    public String getCode() {
        String code = this.code;
        return code == null ? "" : code;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        String icon = this.icon;
        return icon == null ? "" : icon;
    }

    public int getId() {
        return this.id;
    }

    public String getLink() {
        String link = this.link;
        return link == null ? "" : link;
    }

    public String getLinkText() {
        String linkText = this.linkText;
        return linkText == null ? "" : linkText;
    }

    public List<BcItemM> getModelsList() {
        return this.modelsList;
    }

    public List<ModulesItemM> getRankList() {
        return this.rankList;
    }

    public int getStyle() {
        return this.style;
    }

    public String getTitle() {
        String title = this.title;
        return title == null ? "" : title;
    }

    public boolean isInScreen() {
        return this.isInScreen;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInScreen(boolean inScreen) {
        this.isInScreen = inScreen;
    }

    public void setLink(String link) {
        this.link = link == null ? "" : link;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText == null ? "" : linkText;
    }

    /**
     * Stores the given reference without copying it. A null argument makes getRankList return
     * null, unlike getEntryList, getData and getItems, which fall back to empty lists.
     */
    public void setRankList(List<ModulesItemM> list) {
        this.rankList = list;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }
}

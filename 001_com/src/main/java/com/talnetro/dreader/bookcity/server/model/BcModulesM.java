/*
 * Represents one first-screen module within a page list: id, texts, a refresh flag, layout data as
 * ModulesDataM entries, a FeatureModel and a BookReportM. getData gives an empty list when none is
 * stored. code, icon, link, linkText and title read as "" when null, while desc, feature and
 * report can come back null.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

import java.util.ArrayList;

/**
 * 首屏数据
 */
public class BcModulesM extends BaseModel {
    private static final long serialVersionUID = 4193633567570447182L;
    private String code;
    private ArrayList<ModulesDataM> data;
    private String desc;
    private FeatureModel feature;
    private String icon;
    private int id;
    /**
     * An int rather than a boolean; no values are checked or interpreted here.
     */
    private int isRefresh;
    private String link;
    private String linkText;
    private BookReportM report;
    private String title;

    public String getCode() {
        String code = this.code;
        return code == null ? "" : code;
    }

    /**
     * The fallback list is new on every call and not stored, so items added to it are lost; use
     * setData to attach a list.
     */
    public ArrayList<ModulesDataM> getData() {
        ArrayList<ModulesDataM> data = this.data;
        return data == null ? new ArrayList<>() : data;
    }

    public String getDesc() {
        return this.desc;
    }

    public FeatureModel getFeature() {
        return this.feature;
    }

    public String getIcon() {
        String icon = this.icon;
        return icon == null ? "" : icon;
    }

    public int getId() {
        return this.id;
    }

    public int getIsRefresh() {
        return this.isRefresh;
    }

    public String getLink() {
        String link = this.link;
        return link == null ? "" : link;
    }

    public String getLinkText() {
        String linkText = this.linkText;
        return linkText == null ? "" : linkText;
    }

    public BookReportM getReport() {
        return this.report;
    }

    public String getTitle() {
        String title = this.title;
        return title == null ? "" : title;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getData.
     * Passing null brings back the empty-list fallback.
     */
    public void setData(ArrayList<ModulesDataM> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFeature(FeatureModel featureModel) {
        this.feature = featureModel;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setLink(String link) {
        this.link = link == null ? "" : link;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText == null ? "" : linkText;
    }

    public void setReport(BookReportM bookReportM) {
        this.report = bookReportM;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }
}

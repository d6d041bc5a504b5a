/*
 * Holds page text as six protostuff-tagged fields: a title, a description, a String-to-String map
 * and three button labels, all read and written through getters and setters.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.Map;

public class OauthPageConfigDto {
    @Tag(1)
    private String title;

    @Tag(2)
    private String desc;

    @Tag(3)
    private Map<String, String> links;

    @Tag(4)
    private String btn1Txt;

    @Tag(5)
    private String btn2Txt;

    @Tag(6)
    private String btn3Txt;

    public String getBtn1Txt() {
        return btn1Txt;
    }

    public String getBtn2Txt() {
        return btn2Txt;
    }

    public String getBtn3Txt() {
        return btn3Txt;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored map itself, so changes made through the returned map change this object.
     * It is null if never set.
     */
    public Map<String, String> getLinks() {
        return links;
    }

    public String getTitle() {
        return title;
    }

    public void setBtn1Txt(String btn1Txt) {
        this.btn1Txt = btn1Txt;
    }

    public void setBtn2Txt(String btn2Txt) {
        this.btn2Txt = btn2Txt;
    }

    public void setBtn3Txt(String btn3Txt) {
        this.btn3Txt = btn3Txt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

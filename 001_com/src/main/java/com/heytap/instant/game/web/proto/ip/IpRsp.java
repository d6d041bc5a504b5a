/*
 * Holds a profile for a named IP: a birthday, constellation, character, speciality, a brief
 * introduction and a URL. Each of these is a protostuff-tagged field with a getter and setter.
 */
package com.heytap.instant.game.web.proto.ip;

import io.protostuff.Tag;

import java.util.Date;

public class IpRsp {
    @Tag(1)
    private String name;
    /**
     * A mutable java.util.Date that getBirthday and setBirthday pass through as the same object.
     * Changing that Date afterwards changes this profile too.
     */
    @Tag(2)
    private Date birthday;
    @Tag(3)
    private String constellation;
    @Tag(4)
    private String character;
    @Tag(5)
    private String speciality;
    @Tag(6)
    private String briefIntro;
    /**
     * Unlike the other fields, this field name begins with a capital letter. Its accessors still
     * read and write it directly, and tag 7 rather than the name fixes its serialized field
     * number.
     */
    @Tag(7)
    private String RaidersUrl;

    public Date getBirthday() {
        return birthday;
    }

    public String getBriefIntro() {
        return briefIntro;
    }

    public String getCharacter() {
        return character;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getName() {
        return name;
    }

    public String getRaidersUrl() {
        return RaidersUrl;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setBriefIntro(String briefIntro) {
        this.briefIntro = briefIntro;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRaidersUrl(String raidersUrl) {
        // The parameter name differs in case from the field, so the assignment needs no this.
        // prefix.
        RaidersUrl = raidersUrl;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }
}

/*
 * Describes one tag: a numeric id, a name, light and dark icon URLs, an oap string and a scrKey
 * string. The fields are serialized under tags 1 to 6.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class TagDto {
    /**
     * tagId is a primitive long, so a tag with no id set reads as 0 rather than null.
     */
    @Tag(1)
    private long tagId;
    @Tag(2)
    private String tagName;
    @Tag(3)
    private String tagIconUrl;
    @Tag(4)
    private String oap;
    /**
     * Tag numbers, not declaration order, identify the fields on the wire. Moving a declaration is
     * harmless, but renumbering one is not.
     */
    @Tag(5)
    private String tagDarkIconUrl;
    @Tag(6)
    private String scrKey;

    public String getOap() {
        return oap;
    }

    public void setOap(String oap) {
        this.oap = oap;
    }

    public String getTagDarkIconUrl() {
        return tagDarkIconUrl;
    }

    public void setTagDarkIconUrl(String tagDarkIconUrl) {
        this.tagDarkIconUrl = tagDarkIconUrl;
    }

    public String getTagIconUrl() {
        return tagIconUrl;
    }

    public void setTagIconUrl(String tagIconUrl) {
        this.tagIconUrl = tagIconUrl;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getScrKey() {
        return scrKey;
    }

    public void setScrKey(String scrKey) {
        this.scrKey = scrKey;
    }

    @Override
    public String toString() {
        return "TagDto{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", tagIconUrl='" + tagIconUrl + '\'' +
                ", oap='" + oap + '\'' +
                ", tagDarkIconUrl='" + tagDarkIconUrl + '\'' +
                ", scrKey='" + scrKey + '\'' +
                '}';
    }
}

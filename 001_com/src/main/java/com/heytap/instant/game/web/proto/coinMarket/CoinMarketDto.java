/*
 * Describes one coin market entry for protostuff serialization: an Integer id, a name, three image
 * strings, two link strings, three java.util.Date times and an Integer status. The class holds
 * data only; it never compares its dates or interprets status, leaving both to callers. Tags 1 to
 * 11 fix each field's number in the encoded form, so changing a number changes which field old
 * encoded data fills.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

import java.util.Date;

public class CoinMarketDto {

    @Tag(1)
    private Integer id;

    @Tag(2)
    private String name;

    @Tag(3)
    private String image;

    @Tag(4)
    private String bgImage;

    @Tag(5)
    private String link;

    /**
     * startTime, endTime and onlineStartTime are mutable Date objects stored and returned by
     * reference, so calling setTime on a fetched value also changes this DTO.
     */
    @Tag(6)
    private Date startTime;

    @Tag(7)
    private Date endTime;

    @Tag(8)
    private Date onlineStartTime;

    /**
     * A boxed Integer whose codes are not defined in this class; it is null until set.
     */
    @Tag(9)
    private Integer status;

    @Tag(10)
    private String headImage;

    @Tag(11)
    private String rpkLink;

    @Override
    public String toString() {
        // The printed label is "MarketDto", not the class name, and any unset field prints as the
        // word null.
        return "MarketDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", bgImage='" + bgImage + '\'' +
                ", link='" + link + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", onlineStartTime=" + onlineStartTime +
                ", status=" + status +
                ", headImage='" + headImage + '\'' +
                ", rpkLink='" + rpkLink + '\'' +
                '}';
    }

    public String getBgImage() {
        return bgImage;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public Date getOnlineStartTime() {
        return onlineStartTime;
    }

    public String getRpkLink() {
        return rpkLink;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStartTime(Date onlineStartTime) {
        this.onlineStartTime = onlineStartTime;
    }

    public void setRpkLink(String rpkLink) {
        this.rpkLink = rpkLink;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

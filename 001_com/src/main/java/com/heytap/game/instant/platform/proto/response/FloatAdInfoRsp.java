/*
 * Carries the data for one floating ad entry: image and jump addresses, start and end times,
 * tracking ids, a card page with its id, and a nested GameMaskInfo. It is a plain protostuff bean
 * tagged 1 to 14, and each accessor reads or writes one field with no checks. toString lists all
 * fields for logging and calls toString on pageDto and gameMaskInfo.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.PageDto;

import io.protostuff.Tag;

public class FloatAdInfoRsp {
    @Tag(1)
    private String showUrl;
    /**
     * type is an Integer while jumpType below is a String, so the two are not interchangeable. A
     * null type means the value was never set.
     */
    @Tag(2)
    private Integer type;
    @Tag(3)
    private String jumpUrl;
    /**
     * startTime and endTime are primitive longs and default to 0, so a zero cannot be told apart
     * from an absent time.
     */
    @Tag(4)
    private long startTime;
    @Tag(5)
    private long endTime;
    @Tag(6)
    private String odsId;
    @Tag(7)
    private String entranceId;
    @Tag(8)
    private Long contentId;
    @Tag(9)
    private String expItemId;
    /**
     * showRateType is a primitive int, so it reads 0 when unset, unlike the wrapper fields around
     * it, which read null.
     */
    @Tag(10)
    private int showRateType;
    /**
     * The page is typed to BaseCardDto elements, and the bean keeps the reference passed to
     * setPageDto without copying it.
     */
    @Tag(11)
    private PageDto<BaseCardDto> pageDto;
    @Tag(12)
    private Long pageId;
    /**
     * 悬浮球显示时间
     */
    @Tag(13)
    private GameMaskInfo gameMaskInfo;
    /**
     * Tag 14 is the highest in use, so any new field added to this message needs a tag not yet
     * taken, such as 15.
     */
    @Tag(14)
    private String jumpType;


    public Long getContentId() {
        return contentId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public GameMaskInfo getGameMaskInfo() {
        return gameMaskInfo;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getOdsId() {
        return odsId;
    }

    public PageDto<BaseCardDto> getPageDto() {
        return pageDto;
    }

    public Long getPageId() {
        return pageId;
    }

    public int getShowRateType() {
        return showRateType;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public Integer getType() {
        return type;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEntranceId(String entranceId) {
        this.entranceId = entranceId;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setGameMaskInfo(GameMaskInfo gameMaskInfo) {
        this.gameMaskInfo = gameMaskInfo;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setPageDto(PageDto<BaseCardDto> pageDto) {
        this.pageDto = pageDto;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setShowRateType(int showRateType) {
        this.showRateType = showRateType;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FloatAdInfoRsp{" +
                "showUrl='" + showUrl + '\'' +
                ", type=" + type +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", odsId='" + odsId + '\'' +
                ", entranceId='" + entranceId + '\'' +
                ", contentId=" + contentId +
                ", expItemId='" + expItemId + '\'' +
                ", showRateType=" + showRateType +
                ", pageDto=" + pageDto +
                ", pageId=" + pageId +
                ", gameMaskInfo=" + gameMaskInfo +
                ", jumpType=" + jumpType +
                '}';
    }
}

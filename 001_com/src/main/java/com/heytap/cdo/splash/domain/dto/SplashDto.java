/*
 * Protostuff-tagged record for one splash item: display and link strings, time bounds, counters, a
 * nested AdInfoDto and SplashVideo, and two maps, ext (String to Object) and stat (String to
 * String). Besides plain accessors, helper methods read and write fixed keys in these maps:
 * exp_item_id, delivery_id and ods_id in stat, and title, mediaUrl and desc in ext. Every writing
 * helper creates a HashMap on first use, so both maps stay null until something is stored. The
 * stat getters return "" when stat is null, the ext getters return null when ext is null, and both
 * return null when the map exists but lacks the key.
 */
package com.heytap.cdo.splash.domain.dto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 *  @描述 : 开屏需要信息的dto
 */
public class SplashDto {
    /**
     * Each field's protostuff tag is its wire identity; the numbers must stay unique and must not
     * change once data has been written.
     */
    @Tag(value = 1)
    private long id;
    @Tag(value = 2)
    private String showType;
    @Tag(value = 3)
    private String showUrl;
    @Tag(value = 4)
    private int showTime;
    @Tag(value = 5)
    private String showContentMd5;
    @Tag(value = 6)
    private String showUrlMd5;
    @Tag(value = 7)
    private String jumpUrl;
    /**
     * Accessors are named isSkip() and setSkip(), so bean-style tools see a property called skip,
     * while protostuff uses tag 8 and toString prints isSkip.
     */
    @Tag(value = 8)
    private boolean isSkip;
    /**
     * No unit is fixed here, and nothing checks that startTime is not after endTime.
     */
    @Tag(value = 9)
    private long startTime;
    @Tag(value = 10)
    private long endTime;
    @Tag(value = 11)
    private AdInfoDto adInfo;
    /**
     * Values are typed Object, but getTitle, getMediaUrl and getDesc cast them to String, so a
     * non-String stored under one of those keys through putExtData or setExt throws
     * ClassCastException on read.
     */
    @Tag(value = 12)
    private Map<String, Object> ext;
    @Tag(value = 13)
    private Map<String, String> stat;
    @Tag(value = 14)
    private int displayTimes;
    @Tag(value = 15)
    private long contentId;
    @Tag(value = 16)
    private String logoPic;
    @Tag(value = 17)
    private String logoPicSize;
    @Tag(value = 18)
    private boolean keepSkip;
    @Tag(value = 19)
    private int frequencyTimes;
    /**
     * Tags 29 to 33 are declared out of numeric order; protostuff matches fields by number, so
     * their order in the source does not matter.
     */
    @Tag(value = 29)
    private SplashVideo splashVideo;
    @Tag(value = 33)
    private String clickJumpText;
    @Tag(value = 32)
    private String slideUpJumpText;
    @Tag(value = 31)
    private String slideUpTipsText;
    @Tag(value = 30)
    private int jumpForm;

    public SplashVideo getSplashVideo() {
        return splashVideo;
    }

    public void setSplashVideo(SplashVideo splashVideo) {
        this.splashVideo = splashVideo;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public String getLogoPicSize() {
        return logoPicSize;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public void setLogoPicSize(String logoPicSize) {
        this.logoPicSize = logoPicSize;
    }

    public long getId() {
        return id;
    }

    public String getShowType() {
        return showType;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public String getShowContentMd5() {
        return showContentMd5;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getShowUrlMd5() {
        return showUrlMd5;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public int getFrequencyTimes() {
        return frequencyTimes;
    }

    public boolean isKeepSkip() {
        return keepSkip;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public Map<String, String> getStat() {
        return stat;
    }

    public AdInfoDto getAdInfo() {
        return adInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    public void setShowContentMd5(String showContentMd5) {
        this.showContentMd5 = showContentMd5;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setShowUrlMd5(String showUrlMd5) {
        this.showUrlMd5 = showUrlMd5;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
    }

    public void setFrequencyTimes(int frequencyTimes) {
        this.frequencyTimes = frequencyTimes;
    }

    public void setKeepSkip(boolean keepSkip) {
        this.keepSkip = keepSkip;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setStat(Map<String, String> stat) {
        this.stat = stat;
    }

    public void setAdInfo(AdInfoDto adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Creates a HashMap only when ext is null. After setExt(m), writes go into the caller's map m,
     * and an unmodifiable m makes this put throw. A duplicate key replaces the earlier value, and
     * HashMap accepts null keys and values.
     */
    public void putExtData(String key, Object value) {
        if (this.ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, value);
    }

    /**
     * Same lazy creation and replace-on-duplicate behaviour as putExtData, applied to stat.
     */
    public void putStatData(String key, String value) {
        if (this.stat == null) {
            stat = new HashMap<>();
        }
        stat.put(key, value);
    }

    /**
     * Equivalent to putStatData("exp_item_id", expItemId).
     */
    public void setExpItemId(String expItemId) {
        if (this.stat == null) {
            stat = new HashMap<>();
        }
        stat.put("exp_item_id", expItemId);
    }

    /**
     * Returns "" only when stat is null; when stat exists without the key, the result is null. For
     * example, after setOdsId("x") this returns null, not "".
     */
    public String getExpItemId() {
        if (stat != null) {
            return stat.get("exp_item_id");
        }
        return "";
    }

    /**
     * Reads the key that setEntranceId writes, and follows the same "" or null rule as
     * getExpItemId.
     */
    public String getEntraceId() {
        if (stat != null) {
            return stat.get("delivery_id");
        }
        return "";
    }

    /**
     * Stores the id as decimal text, so 42 becomes "42" and -1 becomes "-1"; reading it back
     * through getEntraceId yields that string, not a long.
     */
    public void setEntranceId(long entranceId) {
        if (this.stat == null) {
            stat = new HashMap<>();
        }
        stat.put("delivery_id", String.valueOf(entranceId));
    }

    public String getOdsId() {
        if (stat != null) {
            return stat.get("ods_id");
        }
        return "";
    }

    /**
     * Writes the same key that getOdsId reads.
     */
    public void setOdsId(String odsId) {
        if (this.stat == null) {
            stat = new HashMap<>();
        }
        stat.put("ods_id", odsId);
    }

    /**
     * Returns null either when ext is null or when the key is absent, so callers cannot tell these
     * two cases apart.
     */
    public String getTitle() {
        if (ext != null) {
            return (String) ext.get("title");
        }
        return null;
    }

    public void setTitle(String title) {
        if (this.ext == null) {
            ext = new HashMap<>();
        }
        ext.put("title", title);
    }

    public String getMediaUrl() {
        if (ext != null) {
            return (String) ext.get("mediaUrl");
        }
        return null;
    }

    /**
     * Shares the "mediaUrl" key with getMediaUrl; a null url is stored as a null value, which
     * getMediaUrl also returns.
     */
    public void setMediaUrl(String url) {
        if (this.ext == null) {
            ext = new HashMap<>();
        }
        ext.put("mediaUrl", url);
    }

    public String getDesc() {
        if (ext != null) {
            return (String) ext.get("desc");
        }
        return null;
    }

    public void setDesc(String desc) {
        if (this.ext == null) {
            ext = new HashMap<>();
        }
        ext.put("desc", desc);
    }

    public String getClickJumpText(){
        return clickJumpText;
    }

    public void setClickJumpText(String clickJumpText){
        this.clickJumpText = clickJumpText;
    }

    public String getSlideUpJumpText() {
        return slideUpJumpText;
    }

    public void setSlideUpJumpText(String slideUpJumpText) {
        this.slideUpJumpText = slideUpJumpText;
    }

    public String getSlideUpTipsText() {
        return slideUpTipsText;
    }

    public void setSlideUpTipsText(String slideUpTipsText) {
        this.slideUpTipsText = slideUpTipsText;
    }

    public int getJumpForm() {
        return jumpForm;
    }

    public void setJumpForm(int jumpForm) {
        this.jumpForm = jumpForm;
    }

    /**
     * The literal is the receiver, so a null showType gives false instead of throwing; "MEDIA" and
     * "Media" both give true.
     */
    public boolean isMedia() {
        return "media".equalsIgnoreCase(showType);
    }

    /**
     * Nested adInfo and splashVideo print through their own toString and the maps through
     * HashMap's form; the last four text fields are printed without quotes, unlike the other
     * strings.
     */
    @Override
    public String toString() {
        return "SplashDto{" +
                "id=" + id +
                ", showType='" + showType + '\'' +
                ", showUrl='" + showUrl + '\'' +
                ", showTime=" + showTime +
                ", showContentMd5='" + showContentMd5 + '\'' +
                ", showUrlMd5='" + showUrlMd5 + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", isSkip=" + isSkip +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", adInfo=" + adInfo +
                ", ext=" + ext +
                ", stat=" + stat +
                ", displayTimes=" + displayTimes +
                ", contentId=" + contentId +
                ", logoPic='" + logoPic + '\'' +
                ", logoPicSize='" + logoPicSize + '\'' +
                ", keepSkip=" + keepSkip +
                ", frequencyTimes=" + frequencyTimes +
                ", splashVideo=" + splashVideo +
                ", clickJumpText=" + clickJumpText +
                ", slideUpJumpText=" + slideUpJumpText +
                ", slideUpTipsText=" + slideUpTipsText +
                ", jumpForm=" + jumpForm +
                '}';
    }
}

/*
 * Plain data holder for one ad-free allowance entry in the floating grid: its type codes,
 * remaining and total counts, validity times and display text. It has only getters and setters,
 * with no checks, conversions or logic. The subclass FloatingFrameAdFreePlatform adds the
 * platform-duration fields. No setter validates its input, so adFreeType can hold values other
 * than the two constants. Fields never set keep the Java defaults: 0, false or null.
 */
package com.nearme.play.sdk.task.floating.bean;

/**
 * 悬浮窗宫格免广告次数related
 */

public class FloatingFrameAdFree {

    public static final int AD_FREE_TYPE_VIP = 1;
    public static final int AD_FREE_TYPE_PLATFORM = 2;

    /**
     * Set only through setAdFreeType; nothing here keeps it limited to the two constants above.
     */
    private int adFreeType;
    private String cycleType;
    /**
     * deadTime is a long, while startTime and expireTime are Strings; this class never converts or
     * cross-checks them.
     */
    private long deadTime;
    private String description;
    /**
     * Its accessor is getExpand, not isExpand, which matters for code that finds properties by
     * name.
     */
    private boolean expand;
    private String expireTime;
    private String name;
    /**
     * remainCount and totalCount are set independently; nothing enforces remainCount <= totalCount
     * or non-negative values.
     */
    private int remainCount;
    private String startTime;
    private int totalCount;
    private int type;


    public int getAdFreeType() {
        return adFreeType;
    }

    public String getCycleType() {
        return cycleType;
    }

    public long getDeadTime() {
        return deadTime;
    }

    public String getDescription() {
        return description;
    }

    public boolean getExpand() {
        return expand;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getName() {
        return name;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public void setAdFreeType(int adFreeType) {
        this.adFreeType = adFreeType;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setDeadTime(long deadTime) {
        this.deadTime = deadTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }

}

/*
 * One banner in the floating grid: an image URL, an action code with untyped action data, and
 * seven tracking strings (page, card, resource and source key) that default to "0" instead of
 * null. It only stores values.
 */
package com.nearme.play.sdk.task.floating.bean;

/**
 * 悬浮窗宫格中banners里的一项
 */

public class FloatingFrameBanner {

    public static final int TYPE_ACTION_NULL = 0;
    public static final int TYPE_ACTION_JUMP = 2;

    /**
     * The constants here define 0 (no action) and 2 (jump); nothing restricts other values.
     */
    private int mBannerAction; // 对用户干“啥”的类型
    /**
     * Untyped, so readers must know its actual class before casting.
     */
    private Object mBannerActionData; // 横幅的加载数据？(cpd: H5)

    /**
     * Tracking ids start as "0", so reading them before a setter runs gives "0"; the setters
     * accept null, which replaces that default.
     */
    private String mPageId = "0";
    private String mCardId = "0";
    private String mCardPosition = "0";
    private String mCardCode = "0";
    private String mResourceId = "0";
    private String mResourcePosition = "0";
    private String mSrcKey = "0";

    /**
     * Stays null when the no-argument constructor is used, until setBannerUrl is called.
     */
    private String mBannerUrl;

    public FloatingFrameBanner() {

    }

    /**
     * Sets only the URL, action and data; the tracking ids keep their "0" defaults.
     */
    public FloatingFrameBanner(String url, int action, Object data) {
        mBannerUrl = url;
        mBannerAction = action;
        mBannerActionData = data;
    }

    public int getBannerAction() {
        return mBannerAction;
    }

    public Object getBannerActionData() {
        return mBannerActionData;
    }

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public String getCardCode() {
        return mCardCode;
    }

    public String getCardId() {
        return mCardId;
    }

    public String getCardPosition() {
        return mCardPosition;
    }

    public String getPageId() {
        return mPageId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getResourcePosition() {
        return mResourcePosition;
    }

    public String getSrcKey() {
        return mSrcKey;
    }

    public void setBannerAction(int action) {
        mBannerAction = action;
    }

    public void setBannerActionData(Object data) {
        mBannerActionData = data;
    }

    public void setBannerUrl(String url) {
        mBannerUrl = url;
    }

    public void setCardCode(String cardCode) {
        this.mCardCode = cardCode;
    }

    public void setCardId(String cardId) {
        this.mCardId = cardId;
    }

    public void setCardPosition(String cardPosition) {
        this.mCardPosition = cardPosition;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public void setResourcePosition(String resourcePosition) {
        this.mResourcePosition = resourcePosition;
    }

    public void setSrcKey(String srcKey) {
        this.mSrcKey = srcKey;
    }
};

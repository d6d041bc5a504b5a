package com.nearme.play.sdk.task.floating.bean;

import java.util.List;

/**
 * 小宫格独立页面中的某个tab下属新闻
 */
public abstract class FloatingFrameTab<I, O> {

    /**
     * Tab type codes 0 to 7; setType accepts any int.
     */
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_AD_FREE = 3;
    public static final int TYPE_H5_MINI = 4;
    public static final int TYPE_H5_ACTIVITY = 5;
    public static final int TYPE_TASK = 6;
    public static final int TYPE_GIFT = 7;

    /**
     * Tracking ids start as "0" and can be overwritten with null through their setters.
     */
    private String mPageId = "0";
    private String mCardId = "0";
    private String mCardPosition = "0";
    private String mCardCode = "0";
    private String mResourceId = "0";
    private String mResourcePosition = "0";
    private String mSrcKey = "0";
    /**
     * mType, mTypeName and both lists are public, so they can be changed directly without going
     * through the setters.
     */
    public int mType; // 数据类别
    public String mTypeName; // 标题用的，如：小宫格->资讯/礼包/公告/攻略来个tab分页

    /**
     * Both lists stay null until set, and the setters store the reference they are given.
     */
    public List<O> mTypeData; // Tab类型为MiniFrame时的数据，例如：代金券+音乐券->即为Data1中的音乐券，Data2中的代金券
    public List<O> mTypeData2;// 为了迎合list中装啥类型的数据；今后如果H5帮一下忙拆分就好了。

    public FloatingFrameTab() {
        // Stays TYPE_UNKNOW (0) until a subclass or caller sets a real type.
        mType = TYPE_UNKNOW;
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

    public int getType() {
        return mType;
    }

    public List<O> getTypeData() {
        return mTypeData;
    }

    public List<O> getTypeData2() {
        return mTypeData2;
    }

    public String getTypeName() {
        return mTypeName;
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
        mPageId = pageId;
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

    public void setType(int type) {
        mType = type;
    }

    public void setTypeData(List<O> data) {
        mTypeData = data;
    }

    public void setTypeData2(List<O> data) {
        mTypeData2 = data;
    }

    public void setTypeName(String name) {
        mTypeName = name;
    }

    // 将DTO中的数据转化到此类中（需要业务对DTO属性小小地进行一下转换）
    public abstract boolean transformDto2Bean(I dto);
}

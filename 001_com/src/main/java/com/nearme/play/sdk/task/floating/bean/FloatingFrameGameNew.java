/*
 * One "new game" grid entry: ids, a category name, title, cover image and date text, plus an
 * action code with untyped action data and an exposure flag. The date is kept only as display
 * text, set either as given or formatted from epoch milliseconds.
 */
package com.nearme.play.sdk.task.floating.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 悬浮窗宫格中最新开测内容，顾名思义
 */

public class FloatingFrameGameNew {

    /**
     * Category display names; the name field is a plain String, so it is not limited to these
     * values.
     */
    public static final String TYPE_NAME_ACTIVITY = "活动";
    public static final String TYPE_NAME_ANNOUNCE = "公告";
    public static final String TYPE_NAME_STRATEGY = "攻略";
    public static final String TYPE_NAME_OTHER = "其他";

    /**
     * Action codes 0, 1 and 2; the constructor starts every entry at 0.
     */
    public static final int TYPE_ACTION_NULL = 0;
    public static final int TYPE_ACTION_DETAIL = 1;
    public static final int TYPE_ACTION_JUMP = 2;

    private long mId;
    private long mGameAppId;

    private int mTypeAction; // 类型的逻辑（跳走 还是 H5加载等）
    /**
     * Untyped; for the jump action the reader parses it itself.
     */
    private Object mTypeActionData; // 如果是Jump就自己解析
    private String mTypeName; // 大类名称
    private String mTypeTitle;
    private String mTypeImage; // 大类封面图链接
    /**
     * Holds the display text only; the original milliseconds are not kept.
     */
    private String mTypeDate; // 大类时间

    /**
     * Starts false and changes only through setHasExposure.
     */
    private boolean mHasExposure = false; //埋点用的，无实际含义

    public FloatingFrameGameNew() {
        mTypeAction = TYPE_ACTION_NULL;
    }

    public long getGameAppId() {
        return mGameAppId;
    }

    public boolean getHasExposure() { return mHasExposure; }

    public long getId() {
        return mId;
    }

    public int getTypeAction() {
        return mTypeAction;
    }

    public Object getTypeActionData() {
        return mTypeActionData;
    }

    public String getTypeDate() {
        return mTypeDate;
    }

    public String getTypeImage() {
        return mTypeImage;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public String getTypeTitle() {
        return mTypeTitle;
    }

    public void setGameAppId(long appId) {
        mGameAppId = appId;
    }

    public void setHasExposure(boolean hasExposure) { this.mHasExposure = hasExposure; }

    public void setId(long id) {
        mId = id;
    }

    public void setTypeAction(int action) {
        mTypeAction = action;
    }

    public void setTypeActionData(Object data) {
        mTypeActionData = data;
    }

    /**
     * Stores the text unchanged, with no formatting or checking.
     */
    public void setTypeDate(String date) {
        mTypeDate = date;
    }

    /**
     * Uses the default locale and time zone and a 24-hour "HH" pattern, so 14:05 shows as "14:05"
     * and 02:05 as "02:05".
     */
    public void setTypeDate(long dateTime) {
        // Month and day are zero-padded to two digits and the year is dropped, so dates a year
        // apart look the same. A new formatter is made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        String date = sdf.format(new Date(dateTime));
        mTypeDate = date;
    }

    public void setTypeImage(String image) {
        mTypeImage = image;
    }

    public void setTypeName(String name) {
        mTypeName = name;
    }

    public void setTypeTitle(String title) {
        mTypeTitle = title;
    }
};

package com.baidu.swan.game.ad.banner;

/**
 * banner view layout params.
 */
public class BannerPercentUtils {

    /**
     * Ratio of width to height. The other scales are fractions of the height or of the left or
     * right width, as used in changeLayoutParams.
     */
    public static float BANNER_VIEW_WIDTH_HEIGHT_SCALE = 300 / 100.f;
    // 左半边图片所占的宽度百分比
    public static float BANNER_W_PIC_WIDTH_SCALE = 150 / 100.f;
    // "广告"图标的大小
    public static float BANNER_AD_TEXT_WIDTH_SCALE = 15 / 100.f;
    public static float BANNER_AD_TEXT_HEIGHT_SCALE = 12 / 100.f;
    // 关闭按钮的大小
    public static float BANNER_AD_CLOSE_BTN_HEIGHT_SCALE = 13 / 100.f;
    // 标题距离顶部的间距
    public static float BANNER_TITLE_MARGIN_TOP_SCALE = 12 / 100.f;
    // 标题文字的大小
    public static float BANNER_TITLE_TEXT_SIZE_SCALE = 13 / 100.f;
    // 标题文字的行间距
    public static float BANNER_TITLE_LINE_TO_LINE_SCALE = 6 / 100.f;

    // banner app name和按钮的高度 百分比
    public static float BANNER_APPNAME_ACT_HEIGTH_SCALE = 19 / 100.f;
    // banner app name和按钮的间距 百分比
    public static float BANNER_APPNAME_ACT_LEFT_RIGHT_SCALE = 5 / 100.f;
    // banner app name和按钮距离底部的间距 百分比
    public static float BANNER_APPNAME_ACT_MARGIN_BOTTOM_SCALE = 12 / 100.f;
    // banner app name的宽度
    public static float BANNER_APPNAME_WIDTH_SCALE = 48 / 100.f;
    // 下载按钮的大小
    public static float BANNER_ACT_BTN_HEIGHT_SCALE = 19 / 100.f;
    /**
     * This width is a fraction of the right part's width, not of the height.
     */
    public static float BANNER_ACT_BTN_WIDTH_SCALE = 33 / 100.f;
    /**
     * This is a fraction of the button height, not of the banner height.
     */
    public static float BANNER_ACT_TEXT_SIZE_SCALE = 45 / 100.f;
}

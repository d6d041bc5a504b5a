/*
 * Holds the integer template IDs, grouped under headings for banner, interstitial, reward, native
 * feed, banner-bar and splash templates, plus a small factory that turns one of those IDs into an
 * IAdTemplate. The constructor stores a TemplateComponentCreator and an IBitmapCache.
 * createTemplate hands the request to that creator along with the shared cache, and returns null
 * if either was null. The static isSupportCurrentWeb needs no instance and answers true only for a
 * fixed set of interstitial IDs.
 */
package com.ixtavio.mobad.template;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.creator.TemplateComponentCreator;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

/**
 * The IDs are plain int constants, not an enum, so they can be compared directly with raw numbers.
 * The values are sparse and unordered: 2 and 3 sit next to four-digit values such as 2032. Values
 * used as case labels in isSupportCurrentWeb must stay distinct, because Java rejects duplicate
 * case constants.
 */
public class TemplateFactory {
    /**
     * No other constant in this class has the value 0, so this value cannot be mistaken for a
     * defined template. isSupportCurrentWeb returns false for it through its default branch.
     */
    public static final int TEMPLATE_TEMPLATE_ID_NONE = 0;
    
    /**
     * banner模板
     */
    // 大图模板
    public static final int TEMPLATE_BANNER_BIG_IMG = 3;
    // 小图模板
    public static final int TEMPLATE_BANNER_SMALL_IMG = 4;
    // 全面屏通告模板
    public static final int TEMPLATE_BANNER_NOTIFICATION = 2032;
    // 横屏大图模板
    public static final int TEMPLATE_BANNER_LAND_BIG_IMG = 2044;
    // 横屏小图模板
    public static final int TEMPLATE_BANNER_LAND_SMALL_IMG = 2045;
    // 全屏模板
    public static final int TEMPLATE_BANNER_FULL_IMG = 2;
    // 拼图模板
    public static final int TEMPLATE_BANNER_GROUP_IMG = 53;
    /**
     * 插屏模板
     */
    // 大图模板
    public static final int TEMPLATE_INTERSTITIAL_640_320 = 7;
    // 小图模板
    public static final int TEMPLATE_INTERSTITIAL_320_210 = 8;
    // 拼图模板
    public static final int TEMPLATE_INTERSTITIAL_GROUP_320_210 = 9;
    // 图标模板
    public static final int TEMPLATE_INTERSTITIAL_ICON = 5;
    // 大图模板（横屏状态下）
    public static final int TEMPLATE_INTERSTITIAL_640_320_IN_HORIZONTAL = 50;
    // 小图模板（横屏状态下）
    public static final int TEMPLATE_INTERSTITIAL_320_210_IN_HORIZONTAL = 51;
    // 拼图模板（横屏状态下）
    public static final int TEMPLATE_INTERSTITIAL_GROUP_320_210_IN_HORIZONTAL = 52;
    // 图标模板（横屏状态下）
    public static final int TEMPLATE_INTERSTITIAL_ICON_IN_HORIZONTAL = 48;
    // 视频模板
    public static final int TEMPLATE_INTERSTITIAL_VIDEO_HORIZON_IN_VERTICAL = 12;
    /**
     * Together with 12 above, IDs 12 to 15 cover the four pairings of video orientation and screen
     * orientation given in the names. They are declared in that order.
     */
    public static final int TEMPLATE_INTERSTITIAL_VIDEO_HORIZON_IN_HORIZON = 13;
    public static final int TEMPLATE_INTERSTITIAL_VIDEO_VERTICAL_IN_VERTICAL = 14;
    public static final int TEMPLATE_INTERSTITIAL_VIDEO_VERTICAL_IN_HORIZON = 15;
    // 9:16 半屏模板
    public static final int TEMPLATE_INTERSTITIAL_HALF_9_16_IN_VERTICAL = 2007;
    /**
     * Both half-screen 9:16 IDs (2007, 2008) are accepted by isSupportCurrentWeb. The full-screen
     * 9:16 IDs below (2009, 2010) fall to its default and give false.
     */
    public static final int TEMPLATE_INTERSTITIAL_HALF_9_16_IN_HORIZONTAL = 2008;
    // 9:16 全屏模板
    public static final int TEMPLATE_INTERSTITIAL_FULL_9_16 = 2009;
    public static final int TEMPLATE_INTERSTITIAL_FULL_9_16_IN_HORIZONTAL = 2010;
    //序列帧模板
    public static final int TEMPLATE_INTERSTITIAL_DYNAMIC_SLIDE_ROUND = 2071;
    /**
     * The quit big-picture pair uses adjacent values, vertical 2154 then horizontal 2155. Neither
     * is listed in isSupportCurrentWeb.
     */
    public static final int TEMPLATE_INTERSTITIAL_QUIT_BIG_PIC_IN_VERTICAL = 2154;
    public static final int TEMPLATE_INTERSTITIAL_QUIT_BIG_PIC_IN_HORIZONTAL = 2155;

    /**
     * 激励模板
     */
    // 大图激励 模板
    public static final int TEMPLATE_REWARD_VIDEO_IN_HORIZONTAL = 28;
    /**
     * Horizontal and vertical numbering is not consistent across pairs, so neither ID can be
     * derived from the other by adding or subtracting 1. Here horizontal is 28 and vertical is 27,
     * the e-commerce pair has vertical 2160 and horizontal 2161, and the TOP pair below has
     * horizontal 2162 and vertical 2163.
     */
    public static final int TEMPLATE_REWARD_VIDEO_IN_VERTICAL = 27;
    // 兜底模板
    public static final int TEMPLATE_REWARD_VIDEO_IN_HORIZONTAL_FALLBACK = 10001;
    public static final int TEMPLATE_REWARD_VIDEO_IN_VERTICAL_FALLBACK = 10002;
    // 电商激励 模板
    public static final int TEMPLATE_REWARD_VIDEO_IN_HORIZONTAL_ECOMMERCE = 2161;
    public static final int TEMPLATE_REWARD_VIDEO_IN_VERTICAL_ECOMMERCE = 2160;
    //试玩激励模板
    public static final int TEMPLATE_REWARD_TRIAL_GAME_HORIZONTAL = 2159;
    public static final int TEMPLATE_REWARD_TRIAL_GAME_VERTICAL = 2158;
    public static final int TEMPLATE_REWARD_FEEDS_IN_VERTICAL = 2168;
    // 横屏状态下 激励优化模板 样式 白
    public static final int TEMPLATE_REWARD_HORIZONTAL_OPT_WHITE = 2029;
    // 横屏状态下 激励优化模板 样式 黑
    public static final int TEMPLATE_REWARD_HORIZONTAL_OPT_BLACK = 2031;
    // 竖屏状态下 激励优化模板 样式 白
    public static final int TEMPLATE_REWARD_VERTICAL_OPT_WHITE = 2028;
    // 竖屏状态下 激励优化模板 样式 黑
    public static final int TEMPLATE_REWARD_VERTICAL_OPT_BLACK = 2030;

    /**
     * The close variants have their own values (2082 to 2087) and do not follow the numbering of
     * the white/black optimised IDs 2028 to 2031 they are declared after.
     */
    public static final int TEMPLATE_REWARD_HORIZONTAL_OPT_BLACK_CLOSE = 2085;

    public static final int TEMPLATE_REWARD_VERTICAL_OPT_WHITE_CLOSE = 2082;


    public static final int TEMPLATE_REWARD_VERTICAL_OPT_BLACK_CLOSE = 2084;

    public static final int TEMPLATE_REWARD_VERTICAL_OPT_WHITE_CLOSE_EXTRA = 2086;

    /**
     * EXTRA_TWO (2102) is not adjacent to EXTRA (2086), so ID ranges cannot be used to group these
     * variants.
     */
    public static final int TEMPLATE_REWARD_VERTICAL_OPT_WHITE_CLOSE_EXTRA_TWO = 2102;

    public static final int TEMPLATE_REWARD_VERTICAL_OPT_BLACK_CLOSE_EXTRA = 2087;

    public static final int TEMPLATE_REWARD_VIDEO_IN_HORIZONTAL_TOP = 2162;
    public static final int TEMPLATE_REWARD_VIDEO_IN_VERTICAL_TOP = 2163;

    public static final int TEMPLATE_REWARD_VIDEO_IN_HORIZONTAL_A = 2114;

    public static final int TEMPLATE_REWARD_VIDEO_IN_HORIZONTAL_B = 2115;


    /**
     * 信息流原生模板
     */
    // 竖版视频模板
    public static final int TEMPLATE_NATIVE_TEMPLATE_PORT_VIDEO = 2049;
    // 大图模板
    public static final int TEMPLATE_NATIVE_TEMPLATE_4_BIG_PIC = 94;
    // 拼图模板
    public static final int TEMPLATE_NATIVE_TEMPLATE_1_GROUP_PIC = 84;

    /**
     * The "_2" native variants take four-digit values unrelated to their base IDs, for example 84
     * for GROUP_PIC and 2094 for GROUP_PIC_2.
     */
    public static final int TEMPLATE_NATIVE_TEMPLATE_1_GROUP_PIC_2 = 2094;

    public static final int TEMPLATE_NATIVE_TEMPLATE_4_GROUP_PIC = 96;
    // 视频拼图模板
    public static final int TEMPLATE_NATIVE_TEMPLATE_4_VIDEO_PIC = 97;

    public static final int TEMPLATE_NATIVE_TEMPLATE_6_SMALL_PIC = 103;

    public static final int TEMPLATE_NATIVE_TEMPLATE_6_VIDEO_PIC = 105;

    public static final int TEMPLATE_NATIVE_TEMPLATE_6_BIG_PIC = 102;

    public static final int TEMPLATE_NATIVE_TEMPLATE_8_BIG_PIC = 109;

    public static final int TEMPLATE_NATIVE_TEMPLATE_5_SMALL_PIC = 99;

    public static final int TEMPLATE_NATIVE_TEMPLATE_5_GROUP_PIC = 100;

    public static final int TEMPLATE_NATIVE_TEMPLATE_11_SMALL_PIC = 113;

    public static final int TEMPLATE_NATIVE_TEMPLATE_11_VIDEO = 115;

    public static final int TEMPLATE_NATIVE_TEMPLATE_13_VIDEO = 123;

    public static final int TEMPLATE_NATIVE_TEMPLATE_13_BIG_PIC = 120;

    public static final int TEMPLATE_NATIVE_TEMPLATE_7_BIG_PIC_2 = 2079;

    public static final int TEMPLATE_NATIVE_TEMPLATE_1_BIG_PIC_TILT = 2128;

    public static final int TEMPLATE_NATIVE_TEMPLATE_7_SMALL_PIC_2 = 2099;

    public static final int TEMPLATE_NATIVE_TEMPLATE_1_SMALL_PIC_2_SHAKE = 2133;

    public static final int TEMPLATE_NATIVE_TEMPLATE_2_SMALL_PIC_2_SHAKE = 2132;
    public static final int TEMPLATE_NATIVE_TEMPLATE_2_VIDEO_PIC_2_TILT = 2129;

    public static final int TEMPLATE_NATIVE_TEMPLATE_3_SMALL_PIC_2_SHAKE = 2146;

    public static final int TEMPLATE_NATIVE_TEMPLATE_3_VIDEO_PIC_SHAKE = 2145;

    public static final int TEMPLATE_NATIVE_TEMPLATE_1_VIDEO_PIC_SHAKE = 2141;

    public static final int TEMPLATE_NATIVE_TEMPLATE_1_SMALL_PIC_SHAKE = 2143;

    public static final int TEMPLATE_NATIVE_TEMPLATE_1_ICON_SHAKE = 2124;

    public static final int TEMPLATE_NATIVE_TEMPLATE_2_ICON_SHAKE = 2136;

    public static final int TEMPLATE_NATIVE_TEMPLATE_3_ICON_SHAKE = 2138;
    public static final int TEMPLATE_NATIVE_TEMPLATE_4_SMALL_PIC_SHAKE = 2139;

    public static final int TEMPLATE_NATIVE_TEMPLATE_5_BIG_PIC_SHAKE = 2142;

    public static final int TEMPLATE_NATIVE_TEMPLATE_11_BIG_PIC_SHAKE = 2144;

    public static final int TEMPLATE_NATIVE_TEMPLATE_2_GROUP_PIC_2 = 2091;

    public static final int TEMPLATE_NATIVE_TEMPLATE_3_GROUP_PIC_2 = 2097;

    public static final int TEMPLATE_NATIVE_TEMPLATE_2_BIG_PIC_2_SHAKE = 2127;

    public static final int TEMPLATE_NATIVE_TEMPLATE_2_VIDEO_PIC_SHAKE = 2134;

    //前进翻页
    public static final int TEMPLATE_NATIVE_TEMPLATE_3_BIG_PIC_2_FOWARD = 2130;

    public static final int TEMPLATE_NATIVE_TEMPLATE_4_BIG_PIC_2_FOWARD = 2131;


    public static final int TEMPLATE_NATIVE_TEMPLATE_3_VIDEO_PIC_2_SHAKE = 2135;

    public static final int TEMPLATE_NATIVE_TEMPLATE_PORT_IMG_SHAKE = 2126;
    /**
     * The 14-series IDs are declared in a different order from their values: ICON is the lowest at
     * 2147 and PORT_VIDEO the highest at 2153.
     */
    public static final int TEMPLATE_NATIVE_TEMPLATE_14_BIG_PIC = 2150;
    public static final int TEMPLATE_NATIVE_TEMPLATE_14_GROUP_PIC = 2151;
    public static final int TEMPLATE_NATIVE_TEMPLATE_14_ICON = 2147;
    public static final int TEMPLATE_NATIVE_TEMPLATE_14_LAND_VIDEO = 2152;
    public static final int TEMPLATE_NATIVE_TEMPLATE_14_PORT_VIDEO = 2153;
    public static final int TEMPLATE_NATIVE_TEMPLATE_14_SMALL_PIC = 2148;




    /**
     * 通栏模板
     */
    // 优化图标模板
    public static final int TEMPLATE_BANNER_OPTIMIZE_ICON = 2027;
    /**
     * Declared under the banner-bar heading next to the optimised icon ID 2027.
     */
    public static final int TEMPLATE_BANNER_BIG_ICON = 2047;

    // 大屏开屏优化竖版模板
    public static final int TEMPLATE_SPLASH_PORT_OPT_ICON_CASE_ONE_SPLASH = 2051;
    // 大屏开屏优化竖版 - 呼吸式跳转动画
    public static final int TEMPLATE_SPLASH_PORT_OPT_ICON_CASE_ONE_BREATH = 2052;
    // 大屏开屏优化竖版 - 抖动式跳转动画
    public static final int TEMPLATE_SPLASH_PORT_OPT_ICON_CASE_ONE_SHAKE = 2053;
    // 大屏开屏优化竖版模板
    public static final int TEMPLATE_SPLASH_PORT_OPT_ICON_CASE_TWO_SHAKE = 2058;

    // 开屏优化横版 - 呼吸式跳转动画
    public static final int TEMPLATE_SPLASH_LAND_OPT_ICON_CASE_TWO_BREATH = 2064;
    // 开屏优化横版 - 抖动式跳转动画
    public static final int TEMPLATE_SPLASH_LAND_OPT_ICON_CASE_TWO_SHAKE = 2061;
    // 開屏豎屏圖片
    public static final int TEMPLATE_SPLASH_PORT_IMG_SPLASH = 60;
    // 開屏豎屏圖片 抖動
    public static final int TEMPLATE_SPLASH_PORT_IMG_SHAKE = 62;
    // 開屏豎屏整版圖片
    public static final int TEMPLATE_SPLASH_PORT_FULL_IMG_SPLASH = 63;
    // 開屏豎屏整版圖片 呼吸
    public static final int TEMPLATE_SPLASH_PORT_FULL_IMG_BREATH = 64;
    // 開屏豎屏整版圖片 滑動
    public static final int TEMPLATE_SPLASH_PORT_FULL_IMG_SLIDE = 2041;
    // 開屏豎屏圖標
    public static final int TEMPLATE_SPLASH_PORT_ICON_SHAKE = 56;
    // 开屏竖屏视频
    public static final int TEMPLATE_SPLASH_PORT_FULL_VIDEO = 25;
    // 开屏竖屏视频
    public static final int TEMPLATE_SPLASH_PORT_FULL_VIDEO_SPLASH = 72;
    // 開屏竖屏图标
    public static final int TEMPLATE_SPLASH_PORT_ICON = 21;
    // 開屏横屏图片
    public static final int TEMPLATE_SPLASH_LAND_IMG_SPLASH = 66;
    // 開屏横屏整版视频 呼吸
    public static final int TEMPLATE_SPLASH_LAND_FULL_VIDEO_BREATH = 76;
    // 開屏横屏图标 抖动
    public static final int TEMPLATE_SPLASH_LAND_ICON_SHAKE = 59;
    // 開屏横屏图片 呼吸
    public static final int TEMPLATE_SPLASH_LAND_IMG_BREATH = 67;
    // 開屏横屏图片抖动
    public static final int TEMPLATE_SPLASH_LAND_IMG_SHAKE = 68;
    // 开屏竖屏视频 呼吸
    public static final int TEMPLATE_SPLASH_PORT_VIDEO_BREATH = 70;
    // 开屏竖屏视频 抖动
    public static final int TEMPLATE_SPLASH_PORT_VIDEO_SHAKE = 71;
    // 开屏竖屏视频
    public static final int TEMPLATE_SPLASH_PORT_VIDEO_SPLASH = 69;

    /**
     * The double and single heart splash IDs are adjacent values, 2169 and 2170.
     */
    public static final int TEMPLATE_SPLASH_PORT_IMG_HEART_DOUBLE = 2169;

    public static final int TEMPLATE_SPLASH_PORT_IMG_HEART_SINGLE = 2170;
    //横屏联动开屏
    public static final int TEMPLATE_SPLASH_PORT_IMG_TURN_LAND_SHAKE = 2024;
    public static final int TEMPLATE_SPLASH_PORT_IMG_TURN_LAND_BREATH = 2026;
    public static final int TEMPLATE_SPLASH_PORT_IMG_TURN_LAND_TILT_CLICK= 2123;
    public static final int TEMPLATE_SPLASH_PORT_IMG_TURN_LAND_FORWARD_CLICK = 2122;
    public static final int TEMPLATE_SPLASH_PORT_IMG_TURN_LAND_SHAKE_CLICK_SLIDE = 2120;
    public static final int TEMPLATE_SPLASH_LAND_FULL_VIDEO_SLIDE = 2042;
    //竖屏联动开屏
    public static final int TEMPLATE_SPLASH_LAND_IMG_TURN_PORT_SHAKE = 2073;
    public static final int TEMPLATE_SPLASH_LAND_IMG_TURN_PORT_BREATH = 2075;
    public static final int TEMPLATE_SPLASH_LAND_IMG_SHAKE_CLICK_SLIDE = 2121;



    /**
     * Builds the actual template objects. If it is null, every createTemplate call returns null.
     */
    private TemplateComponentCreator mTemplateCreator;

    /**
     * One cache instance is passed to the creator on every createTemplate call, so all templates
     * built by this factory share it.
     */
    private IBitmapCache mBitmapCache;

    /**
     * Neither argument is checked here, so a factory built with nulls is created without error and
     * only fails later, by returning null from createTemplate.
     */
    public TemplateFactory(TemplateComponentCreator creator, IBitmapCache bitmapCache) {
        mBitmapCache = bitmapCache;
        mTemplateCreator = creator;
    }

    /**
     * Declared final, so subclasses cannot override it. templateId is not checked against the
     * constants above and goes straight to the creator, so the result for an unknown ID depends
     * entirely on the creator.
     */
    public final IAdTemplate createTemplate(Context context, int templateId, IVideoPlayerFactory videoPlayerFactory, IAdTemplate.ActionListener actionListener) {
        // The guard runs on every call rather than once in the constructor, so a missing creator
        // or cache gives null instead of a NullPointerException when the call is delegated.
        if (mTemplateCreator == null || mBitmapCache == null) {
            return null;
        }
        // The result may be null or an instance of any IAdTemplate type the creator picks for this
        // ID. The videoPlayerFactory and actionListener are passed through untouched.
        return mTemplateCreator.createTemplate(context, templateId, videoPlayerFactory, actionListener, mBitmapCache);
    }

    /**
     * Pure lookup with no instance state, returning true for 14 IDs, all from the interstitial
     * group. These are the eight picture, icon and group IDs in both orientations, the four video
     * IDs, and the two half-screen 9:16 IDs. Other interstitial IDs such as full 9:16 (2009,
     * 2010), the dynamic slide template (2071) and the quit big-picture pair return false.
     */
    public static boolean isSupportCurrentWeb(int templateId) {
        switch (templateId) {
            // Each case returns on its own, which behaves the same as stacking the labels as the
            // video cases below do. For example, 51 matches here and returns true.
            case TemplateFactory.TEMPLATE_INTERSTITIAL_640_320_IN_HORIZONTAL:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_320_210_IN_HORIZONTAL:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_GROUP_320_210_IN_HORIZONTAL:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_ICON_IN_HORIZONTAL:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_320_210:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_GROUP_320_210:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_ICON:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_640_320:
                return true;
            // All four video IDs return true.
            case TemplateFactory.TEMPLATE_INTERSTITIAL_VIDEO_HORIZON_IN_VERTICAL:
            case TemplateFactory.TEMPLATE_INTERSTITIAL_VIDEO_HORIZON_IN_HORIZON:
            case TemplateFactory.TEMPLATE_INTERSTITIAL_VIDEO_VERTICAL_IN_VERTICAL:
            case TemplateFactory.TEMPLATE_INTERSTITIAL_VIDEO_VERTICAL_IN_HORIZON:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_HALF_9_16_IN_VERTICAL:
                return true;
            case TemplateFactory.TEMPLATE_INTERSTITIAL_HALF_9_16_IN_HORIZONTAL:
                return true;
            // Everything else returns false. That includes 0, every banner, reward, native and
            // splash ID, and any number not defined in this class.
            default:
                return false;
        }
    }
}

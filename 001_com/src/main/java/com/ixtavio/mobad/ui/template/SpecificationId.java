/*
 * Lists numeric UI specification ids and groups them, through static predicates, into
 * text-and-image, video, interactive, trial-game and in-feed-insert families. The five id sets
 * tested by the predicates do not overlap, so at most one predicate returns true for a given id.
 * UNKNOWN_SPEC and any unlisted id match none of them.
 */
package com.ixtavio.mobad.ui.template;

/**
 * UI规范定义
 */
public class SpecificationId {
    /**
     * No predicate below accepts this value.
     */
    public static final int UNKNOWN_SPEC = 0;

    /**
     * 试玩
     */
    public static final int TRIAL_GAME = 76;
    /**
     * 1x0(多图)
     */
    public static final int FEEDS_SHOW_TYPE1_640X320_1 = 1;
    /**
     * 2.0开屏 720x600
     */
    public static final int UNION_SHOW_TYPE1_720X600 = 3;
    /**
     *原生文字&图片
     */
    public static final int FEEDS_SHOW_TYPE_2_320_X_210_1 = 20;
    /**
     * 2.0 开屏 全面屏 2340x1080
     */
    public static final int UNION_SHOW_TYPE1_2340_1080 = 5;
    /**
     * 9x16
     */
    public static final int INTERACTIVE_9_16 = 81;
    /**
     * 16x9
     */
    public static final int INTERACTIVE_16_9 = 80;
    /**
     * 360*640
     */
    public static final int FEEDS_SHOW_TYPE_5_360_X_640 = 50;
    /**
     * 2.0  开屏1080*2340
     */
    public static final int UNION_SHOW_TYPE_5_1080_X_2340 = 51;
    /**
     * 2.0 半嵌入
     */
    public static final int FEEDS_SHOW_TYPE_3_320_X_210_1 = 30;
    /**
     * 原生文字&图片:2.0半嵌入
     */
    public static final int UNION_SHOW_TYPE_3_320_X_210_2 = 31;
    /**
     * 2.0 原生文字&图片
     */
    public static final int UNION_SHOW_TYPE_2_320_X_210_2 = 21;
    /**
     * 2.0 图标
     */
    public static final int UNION_SHOW_TYPE7_ICON_2 = 71;
    /**
     * 1x0(多图)
     */
    public static final int UNION_SHOW_TYPE1_640X320_2 = 2;
    /**
     * 2.0 开屏1080*171
     */
    public static final int UNION_SHOW_TYPE1_1080_171 = 4;
    /**
     * 半嵌入竖版视频
     */
    public static final int FEEDS_SHOW_TYPE6_VERTICAL_VIDEO = 63;
    /**
     * 1x0(短视频)
     */
    public static final int UNION_FEEDS_SHOW_TYPE6_16_9 = 60;
    /**
     * 1x0(多视频)
     */
    public static final int UNION_SHOW_TYPE6_MUL_VIDEO = 61;
    /**
     * 1x0_(视频)
     */
    public static final int UNION_SHOW_TYPE6_FULL_VIDEO = 62;
    /**
     * 半嵌入(多图)
     */
    public static final int UNION_SHOW_TYPE3_MUL_PIC = 34;
    /**
     * 信息流中插
     */
    public static final int FEEDS_IN_VERTICAL = 103;


    /**
     * 判断是否图文类型
     */
    public static boolean isTextImageType(int specId) {
        // Accepts thirteen ids: 1 to 5, 20, 21, 30, 31, 34, 50, 51 and 71. For example, 34 returns
        // true while 60, a video id, returns false. A new image spec id must be added here, or
        // this check rejects it.
        if (specId == SpecificationId.FEEDS_SHOW_TYPE1_640X320_1
                || specId == SpecificationId.UNION_SHOW_TYPE1_640X320_2
                || specId == SpecificationId.UNION_SHOW_TYPE1_720X600
                || specId == SpecificationId.UNION_SHOW_TYPE1_1080_171
                || specId == SpecificationId.UNION_SHOW_TYPE1_2340_1080
                || specId == SpecificationId.FEEDS_SHOW_TYPE_5_360_X_640
                || specId == SpecificationId.UNION_SHOW_TYPE_5_1080_X_2340
                || specId == SpecificationId.FEEDS_SHOW_TYPE_2_320_X_210_1
                || specId == SpecificationId.UNION_SHOW_TYPE_2_320_X_210_2
                || specId == SpecificationId.FEEDS_SHOW_TYPE_3_320_X_210_1
                || specId == SpecificationId.UNION_SHOW_TYPE_3_320_X_210_2
                || specId == SpecificationId.UNION_SHOW_TYPE3_MUL_PIC
                || specId == SpecificationId.UNION_SHOW_TYPE7_ICON_2
                ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断是否视频类型
     */
    public static boolean isVideoType(int specId) {
        // Accepts exactly 60, 61, 62 and 63. Any other id, including 0, returns false.
        if (specId == SpecificationId.UNION_FEEDS_SHOW_TYPE6_16_9
                || specId == SpecificationId.UNION_SHOW_TYPE6_MUL_VIDEO
                || specId == SpecificationId.UNION_SHOW_TYPE6_FULL_VIDEO
                || specId == SpecificationId.FEEDS_SHOW_TYPE6_VERTICAL_VIDEO
                ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否互动类型
     */
    public static boolean isInteractiveType(int specId) {
        // True only for 80 and 81. The trial-game id 76 is handled separately by isTrialGameType.
        if (specId == SpecificationId.INTERACTIVE_9_16
                || specId == SpecificationId.INTERACTIVE_16_9
                ) {
            return true;
        } else {
            return false;
        }
    }

    //试玩类型
    public static boolean isTrialGameType(int specId) {
        // Single-id check that is true only for 76.
        if (specId == SpecificationId.TRIAL_GAME
                ) {
            return true;
        } else {
            return false;
        }
    }

    //信息流中插
    public static boolean isFeedsInVertical(int specId) {
        // Single-id check that is true only for 103, which none of the other predicates accept.
        if (specId == SpecificationId.FEEDS_IN_VERTICAL
                ) {
            return true;
        } else {
            return false;
        }
    }
}

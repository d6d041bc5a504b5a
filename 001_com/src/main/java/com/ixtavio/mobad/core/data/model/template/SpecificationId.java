/*
 * Defines numeric template specification ids and static predicates that sort an id into a display
 * category: image-and-text, video, trial game, interactive or vertical feed. The ids within a
 * category are not contiguous, so membership is tested against explicit values rather than ranges.
 * Among the constants, each non-zero id matches exactly one predicate, and UNKNOWN_SPEC matches
 * none.
 */
package com.ixtavio.mobad.core.data.model.template;

/**
 * 规格id
 *
 */
public class SpecificationId {

    /** 未知规格 */
    public static final int UNKNOWN_SPEC = 0;
    /** 首刷浅睡广告1.1 */
    public static final int FEEDS_SHOW_TYPE1_640X320_1 = 1;
    /** 首刷浅睡后置广告2.1 */
    public static final int FEEDS_SHOW_TYPE_2_320_X_210_1 = 20;
    /** 首刷浅睡后置广告3.1 */
    public static final int FEEDS_SHOW_TYPE_3_320_X_210_1 = 30;
    /** 首刷浅睡后置广告5 */
    public static final int FEEDS_SHOW_TYPE_5_360_X_640 = 50;
    /** 通投浅睡广告1.2 */
    public static final int UNION_SHOW_TYPE1_640X320_2 = 2;
    /** 通投浅睡广告1.3 */
    public static final int UNION_SHOW_TYPE1_720X600 = 3;
    /** 通投浅睡广告1.7-1 */
    public static final int UNION_SHOW_TYPE1_1080_171 = 4;
    /** 通投浅睡广告1.7-2 */
    public static final int UNION_SHOW_TYPE1_2340_1080 = 5;
    /** 通投浅睡后置广告2.2 */
    public static final int UNION_SHOW_TYPE_2_320_X_210_2 = 21;
    /** 通投浅睡后置广告3.2 */
    public static final int UNION_SHOW_TYPE_3_320_X_210_2 = 31;
    /** 通投浅睡后置广告5 */
    public static final int UNION_SHOW_TYPE_5_1080_X_2340 = 51;
    /** 通投浅睡广告6-1 */
    public static final int UNION_FEEDS_SHOW_TYPE6_16_9 = 60;
    /** 通投浅睡广告6-2 */
    public static final int UNION_SHOW_TYPE6_MUL_VIDEO = 61;
    /** 通投浅睡广告6-3 */
    public static final int UNION_SHOW_TYPE6_FULL_VIDEO = 62;
    /** 广告6 */
    public static final int FEEDS_SHOW_TYPE6_VERTICAL_VIDEO = 63;
    /** 广告7-2 */
    public static final int UNION_SHOW_TYPE7_ICON_2 = 71;
    /** 小游戏竖投广告 */
    public static final int TRIAL_GAME_VERTICAL = 76;
    /** 多图广告 */
    public static final int UNION_SHOW_TYPE3_MUL_PIC = 34;
    /** 交互广告 */
    public static final int INTERACTIVE_16_9 = 80;
    /** 交互广告 */
    public static final int INTERACTIVE_9_16 = 81;
    /**首刷信息流竖投广告*/
    public static final int FEEDS_IN_VERTICAL = 103;
    /**小游戏横投广告*/
    public static final int TRIAL_GAME_HORIZONTAL = 104;

    /**
     * 是否是视频广告
     */
    public static boolean isVideoType(int spec) {
        // Video ids are 60 through 63. For example, 63 counts as video even though its name starts
        // with FEEDS, and 34, a multi-picture id, returns false.
        return spec == UNION_FEEDS_SHOW_TYPE6_16_9 || spec == UNION_SHOW_TYPE6_MUL_VIDEO || spec == UNION_SHOW_TYPE6_FULL_VIDEO || spec == FEEDS_SHOW_TYPE6_VERTICAL_VIDEO;
    }

    /**
     * 是否支持新的图文模板
     */
    public static boolean isTextImageType(int spec) {
        // Every listed id falls through to return true. Any other id, including 0 and the video
        // ids 60 to 63, reaches the final return false, so a new image-and-text spec must be added
        // here as a case.
        switch (spec) {
            case FEEDS_SHOW_TYPE1_640X320_1:
            case FEEDS_SHOW_TYPE_2_320_X_210_1:
            case FEEDS_SHOW_TYPE_3_320_X_210_1:
            case FEEDS_SHOW_TYPE_5_360_X_640:
            case UNION_SHOW_TYPE1_640X320_2:
            case UNION_SHOW_TYPE1_720X600:
            case UNION_SHOW_TYPE1_1080_171:
            case UNION_SHOW_TYPE1_2340_1080:
            case UNION_SHOW_TYPE_2_320_X_210_2:
            case UNION_SHOW_TYPE_3_320_X_210_2:
            case UNION_SHOW_TYPE_5_1080_X_2340:
            case UNION_SHOW_TYPE3_MUL_PIC:
            case UNION_SHOW_TYPE7_ICON_2:
                return true;

        }
        return false;
    }

    /**
     * 是否是试玩广告
     */
    public static boolean isTrialGameType(int spec) {
        // Trial game ids are 76 and 104, which are not adjacent, so both are compared explicitly.
        return spec == TRIAL_GAME_VERTICAL || spec == TRIAL_GAME_HORIZONTAL;
    }

    /**
     * 是否是交互广告
     */
    public static boolean isInteractiveType(int spec) {
        // 80 and 81 are the only interactive ids; isTextImageType and isVideoType both return
        // false for them.
        return spec == INTERACTIVE_16_9 || spec == INTERACTIVE_9_16;
    }

    /**
     * 是否是信息流广告的竖投广告
     */
    public static boolean isFeedsInVertical(int spec) {
        // 103 alone marks the vertical feed spec; 104, though adjacent, is a trial game id.
        return spec == FEEDS_IN_VERTICAL;
    }

}

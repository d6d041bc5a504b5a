/*
 * Holds packed ARGB color ints for the download screens' buttons, window background, title bar,
 * divider, text, error state and progress bar. The top byte of each value is alpha, and every
 * value here sets it to 0xFF, so all colors are fully opaque.
 */
package com.oppo.oms.pay.download.resource;

public class Colors {
    /**
     * 白色按钮，可点击状态的边框颜色
     */
    public static final int white_btn_stroke = 0xFFcbcbcb;
    /**
     * 白色按钮，按下时的背景颜色
     */
    public static final int white_btn_pressed = 0xFFe5e5e5;
    /**
     * 白色按钮，不可点击或者可点击时的背景颜色
     */
    public static final int white_btn_normal = 0xFFffffff;
    /**
     * 蓝色按钮，按下时的颜色
     */
    public static final int blue_btn_pressed = 0xFF4a9fe6;
    /**
     * 蓝色按钮，不可点击或者可点击时的颜色
     */
    public static final int blue_btn_normal = 0xFF60b1f5;

    public static final int bg_window = 0xFFf5f5f5;
    public static final int new_main_color = 0xff363636;
    public static final int title_divider = 0xffdbdbdb;

    public static final int white_fa = 0xFFfafafa;

    public static final int text_gray = 0xFF999d9c;

    public static final int error = 0xffdf5d5d;

    /**
     * The progress bar's track and fill colors are used as a pair, one drawn beneath the other.
     */
    public static final int progressbar_bg_full = 0xffc1c1c1;
    public static final int progressbar_progress_full = 0xff42c9b6;

}

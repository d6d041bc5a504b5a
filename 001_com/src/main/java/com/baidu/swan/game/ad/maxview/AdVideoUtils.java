/*
 * Computes width and height for a video view from the container size, the screen ratio and a video
 * ratio, used as height divided by width. Videos below 1.77, and any video outside full screen,
 * fill the width and take their height from the ratio. Full-screen tall videos are fitted by
 * screen-ratio band: above 2.0, between 1.3 and 2.0, and below 1.3. Screens above 2.0 also lose a
 * 52dp strip at the bottom.
 */
package com.baidu.swan.game.ad.maxview;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.utils.CommonUtils;

/**
 * 视频尺寸布局的相关计算接口
 */
public class AdVideoUtils {
    private static final double VETICAL_VIDEO_THRESHOLD = 1.77;    // 普通视频，16:9

    private static final float FULL_SCREEN_BOTTOM_HEIGHT = 52f;

    private static final double FULL_SCREEN_RATIO_THRESHOLD = 2.0f;
    private static final double FOLD_SCREEN_RATIO_THRESHOLD = 1.3;

    /**
     * Non-positive input leaves the params unchanged; otherwise the video is centred in its
     * parent, with top alignment and top margin cleared.
     */
    public static void adjustLayoutParams(RelativeLayout.LayoutParams layoutParams, int containerWidth, int containerHeight, double screenRatio, double videoRatio, boolean isFullScreen) {
        if (videoRatio <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return;
        }

        layoutParams.width = calculateWidth(containerWidth, containerHeight, screenRatio, videoRatio, isFullScreen);
        layoutParams.height = calculateHeight(containerWidth, containerHeight, screenRatio, videoRatio, isFullScreen);

        layoutParams.topMargin = 0;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * This variant has no guard of its own; the calculate methods fall back to container sizes on
     * bad input. The video is pinned to the top.
     */
    public static void adjustLayoutParams(FrameLayout.LayoutParams layoutParams, int containerWidth, int containerHeight, double screenRatio, double videoRatio, boolean isFullScreen) {
        layoutParams.width = calculateWidth(containerWidth, containerHeight, screenRatio, videoRatio, isFullScreen);
        layoutParams.height = calculateHeight(containerWidth, containerHeight, screenRatio, videoRatio, isFullScreen);
        layoutParams.gravity = Gravity.TOP;
    }

    /**
     * Example: a 1080x1920 full-screen container, screenRatio 2.1 and videoRatio 1.78 give
     * min(1920 / 1.78 = 1078, 1080) = 1078. In the 1.3–2.0 band, a video taller than the screen
     * fills the width.
     */
    public static int calculateWidth(int containerWidth, int containerHeight, double screenRatio, double videoRatio, boolean isFullScreen) {
        if (videoRatio < VETICAL_VIDEO_THRESHOLD || !isFullScreen) {
            return containerWidth;
        }

        if (screenRatio > FULL_SCREEN_RATIO_THRESHOLD) {    // 全面屏设备
            return getAdjustWidth(containerWidth, containerHeight, videoRatio);

        } else if (screenRatio >= FOLD_SCREEN_RATIO_THRESHOLD) {
            if (videoRatio > screenRatio) { // 视频的比例大于屏幕的比例，宽度撑满
                return containerWidth;

            } else {
                return getAdjustWidth(containerWidth, containerHeight, videoRatio);
            }

        } else {    // 折叠屏设备
            return getAdjustWidth(containerWidth, containerHeight, videoRatio);
        }
    }

    public static int calculateHeight(int containerWidth, int containerHeight, double screenRatio, double videoRatio, boolean isFullScreen) {
        // Height left after the bottom strip, clamped at 0; used only on the full-screen
        // tall-video paths.
        int actualHeight = containerHeight - getVideoBottomMargin(screenRatio, isFullScreen);
        actualHeight = Math.max(actualHeight, 0);

        // Example: width 1080, height 1920 and ratio 0.5625 give min(607, 1920) = 607.
        if (videoRatio < VETICAL_VIDEO_THRESHOLD || !isFullScreen) {
            return getAdjustHeight(containerWidth, containerHeight, videoRatio);
        }

        if (screenRatio > FULL_SCREEN_RATIO_THRESHOLD) {    // 全面屏设备，留出底部空余
            return actualHeight;

        } else if (screenRatio >= FOLD_SCREEN_RATIO_THRESHOLD) {
            // Example: screenRatio 1.8, videoRatio 1.9, 1080x1920 gives min(2052, 1920) = 1920.
            if (videoRatio > screenRatio) { // 视频的比例大于屏幕的比例，按宽度算出高度
                return getAdjustHeight(containerWidth, containerHeight, videoRatio);

            } else {
                return actualHeight;
            }

        } else {    // 折叠屏设备
            return actualHeight;

        }
    }

    /**
     * Height is width times ratio, capped at the container height; invalid input returns the
     * height unchanged.
     */
    public static int getAdjustHeight(int width, int height, double videoRatio) {
        if (width > 0 && height > 0 && !(videoRatio <= 0)) {
            return Math.min((int) (videoRatio * width), height);    // 根据容器的宽度和视频的宽高比例算出高度
        }

        return height;
    }

    /**
     * Width is height divided by ratio, capped at the container width; invalid input returns the
     * width unchanged.
     */
    public static int getAdjustWidth(int width, int height, double videoRatio) {
        if (width > 0 && height > 0 && !(videoRatio <= 0)) {
            return Math.min((int) (height / videoRatio), width);
        }

        return width;
    }

    /**
     * Uses the same condition as the first full-screen branch of calculateHeight, so only that
     * branch reserves the 52dp strip.
     */
    public static int getVideoBottomMargin(double screenRatio, boolean isFullScreen) {
        if (isFullScreen && screenRatio > FULL_SCREEN_RATIO_THRESHOLD) {
            return CommonUtils.dp2px(FULL_SCREEN_BOTTOM_HEIGHT);
        }

        return 0;
    }
}

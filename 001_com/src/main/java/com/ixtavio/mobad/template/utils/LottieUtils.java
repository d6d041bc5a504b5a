/*
 * Helpers for Lottie animation views in splash templates: start, cancel and pause calls that
 * return at once for anything but a LottieAnimationView, creation of a looping view from an assets
 * path, and a lookup from template ID to asset name. Start and cancel share a weak map of
 * already-started views, so playAnimation starts a view only once until cancelAnimation clears its
 * entry.
 */
package com.ixtavio.mobad.template.utils;

import android.content.Context;
import android.view.View;

import com.ixtavio.airbnb.lottie.LottieAnimationView;
import com.ixtavio.cmn.an.logan.LogTool;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 开屏 Lottie 动画工具。
 */
public final class LottieUtils {

    private static final String TAG = "OpenSplashLottie";
    /**
     * Passed to setRepeatCount, where Lottie treats -1 as repeating forever.
     */
    private static final int REPEAT_INFINITE = -1;

    /**
     * 已做进入播放的 Lottie View，避免重复播放（key 弱引用由 WeakHashMap 负责）。
     */
    private static final Map<View, Boolean> PLAYED_VIEWS = new WeakHashMap<>();

    /**
     * 为指定 View 进入时播放 Lottie，已播放过的 View 不再重复播放。
     * 内部判空与类型判断：非 LottieAnimationView 直接返回。
     */
    public static void playAnimation(View view) {
        if (!(view instanceof LottieAnimationView)) {
            return;
        }
        // pauseAnimation leaves the entry in place, so calling this after a pause returns here
        // without resuming; only cancelAnimation allows a fresh start.
        if (PLAYED_VIEWS.containsKey(view)) {
            return;
        }
        PLAYED_VIEWS.put(view, Boolean.TRUE);
        ((LottieAnimationView) view).playAnimation();
    }

    /**
     * 取消指定 View 的 Lottie 动画，并从已播放记录中移除便于 View 复用时重新播放。
     * 内部判空与类型判断：非 LottieAnimationView 直接返回。
     */
    public static void cancelAnimation(View view) {
        if (!(view instanceof LottieAnimationView)) {
            return;
        }
        // With its entry removed, the next playAnimation call on this view starts it again.
        PLAYED_VIEWS.remove(view);
        ((LottieAnimationView) view).cancelAnimation();
    }

    /**
     * 暂停指定 View 的 Lottie 动画。
     * 内部判空与类型判断：非 LottieAnimationView 直接返回。
     */
    public static void pauseAnimation(View view) {
        if (!(view instanceof LottieAnimationView)) {
            return;
        }
        ((LottieAnimationView) view).pauseAnimation();
    }

    /**
     * 创建并返回一个循环播放的 Lottie 视图。
     * assets 目录下需存在对应文件，例如：assets/splash_heart_single.json
     */
    public static LottieAnimationView createLoopLottieView(Context context, String lottieAssetPath) {
        // Only the path string is checked. An exception while building or starting the view is
        // logged and yields null.
        if (!isValidAnimationAsset(context, lottieAssetPath)) {
            return null;
        }
        try {
            LottieAnimationView lottieView = new LottieAnimationView(context);
            lottieView.setAnimation(lottieAssetPath);
            // Starts looping at once without being recorded in PLAYED_VIEWS, so one later
            // playAnimation call on this view still goes through.
            lottieView.setRepeatCount(REPEAT_INFINITE);
            lottieView.playAnimation();
            return lottieView;
        } catch (Throwable t) {
            LogTool.d(TAG, "createLoopLottieView failed: " + lottieAssetPath + ", " + t.getMessage());
            return null;
        }
    }

    private static boolean isValidAnimationAsset(Context context, String lottieAssetPath) {
        // After trimming, any non-blank path ending in .json in any letter case passes:
        // "splash.JSON" passes, "splash.zip" fails. Whether the file exists is not checked here.
        if (context == null || lottieAssetPath == null || lottieAssetPath.trim().isEmpty()) {
            LogTool.d(TAG, "isValidAnimationAsset: path null or empty");
            return false;
        }
        String path = lottieAssetPath.trim();
        if (!path.toLowerCase().endsWith(".json")) {
            LogTool.d(TAG, "isValidAnimationAsset: not json file, path=" + path);
            return false;
        }
        return true;
    }

    private static final String SUFFIX_JSON = ".json";

    /**
     * 根据模板 ID 取对应的 assets Lottie 动画路径。
     *
     * @param templateId 模板 ID，如 2169、2170
     * @return 动画 json 路径，如 splash_heart_double.json；未配置时返回 null
     */
    public static String getLottieAssetForTemplate(int templateId) {
        // Unknown IDs return null, and createLoopLottieView returns null for a null path as well.
        switch (templateId) {
            case 2169:
                return "splash_heart_double" + SUFFIX_JSON;
            case 2170:
                return "splash_heart_single" + SUFFIX_JSON;
            default:
                return null;
        }
    }
}

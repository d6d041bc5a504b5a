package com.talnetro.dreader.reader.view;

import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.talnetro.api.ResourceIds;
import com.talnetro.sharedpreference.PreferenceStore;

/**
 * The reader's menu bars and settings row as they show and hide (with the animations the screen
 * loads), its loading view, its system bars and its font size: levels 0 to 8, a text of 12 + 2 *
 * level sp (chosen here; the stored default level is 3).
 */
public class PageAnimDelegate {
    private static final int MAX_FONT_LEVEL = 8;

    public Animation showTopAnim;
    public Animation hideTopAnim;
    public Animation showBottomAnim;
    public Animation hideBottomAnim;
    private final ReaderActivity activity;
    private int fontLevel;

    public PageAnimDelegate(ReaderActivity activity) {
        this.activity = activity;
    }

    public void dismissLoading() {
        final View loading = activity.findViewById(ResourceIds.Id.loadingView);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void setFontSize(int level) {
        fontLevel = Math.max(0, Math.min(MAX_FONT_LEVEL, level));
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12 + 2 * fontLevel, activity.getResources().getDisplayMetrics());
        activity.binding.pageView.setTextSize((int) px);
    }

    /** One level up or down, stored for the next time. */
    public void changeFontSize(boolean increase) {
        final int level = fontLevel + (increase ? 1 : -1);
        if (level < 0 || level > MAX_FONT_LEVEL) {
            return;
        }
        setFontSize(level);
        PreferenceStore.put("font_size", level);
    }

    /** Shows or hides the settings row of the menu. */
    public void showSetting() {
        final View settings = activity.binding.bottomMenu.settingLayout;
        settings.setVisibility(settings.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The tree holds no other settings: the more-settings button opens the same row. */
    public void showMoreSetting() {
        showSetting();
    }

    public boolean isMenuShowing() {
        return activity.binding.topBar.topBarLayout.getVisibility() == View.VISIBLE
                || activity.binding.bottomMenu.menuLayout.getVisibility() == View.VISIBLE;
    }

    public void showMenu() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        show(activity.binding.topBar.topBarLayout, showTopAnim);
        show(activity.binding.bottomMenu.menuLayout, showBottomAnim);
    }

    public void hideMenu() {
        hide(activity.binding.topBar.topBarLayout, hideTopAnim);
        hide(activity.binding.bottomMenu.menuLayout, hideBottomAnim);
        activity.binding.bottomMenu.settingLayout.setVisibility(View.GONE);
        activity.binding.bottomMenu.progressTipLayout.setVisibility(View.GONE);
        hideSystemBars();
    }

    public void hideSystemBars() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void show(View view, Animation animation) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    private static void hide(View view, Animation animation) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animation != null) {
            view.startAnimation(animation);
        }
        view.setVisibility(View.GONE);
    }
}

package com.talnetro.dreader.reader.view;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.talnetro.api.ResourceIds;
import com.talnetro.dreader.databinding.ReaderFooterBinding;
import com.talnetro.sharedpreference.PreferenceStore;

import java.util.Locale;

/**
 * The reader's menu: the chapter progress tip, the revert and chapter buttons, the catalog's
 * order, the line spacing levels (10, 15, 20, 25: the gap between lines is (level - 10) / 10 of the
 * text size) and the day and night colours.
 */
public class MenuDelegate {
    private final ReaderActivity activity;

    public MenuDelegate(ReaderActivity activity) {
        this.activity = activity;
    }

    private ReaderFooterBinding menu() {
        return activity.binding.bottomMenu;
    }

    /** Shows the stored day or night colours and the line spacing. */
    public void initMenu() {
        applyNightMode(PreferenceStore.get("is_night_mode", false));
        setLevel(PreferenceStore.get("line_spacing_level", 10));
    }

    /** The menu bars keep their touches from the page under them. */
    public void initListeners() {
        activity.binding.topBar.topBarLayout.setOnTouchListener((v, event) -> true);
        menu().progressTipLayout.setOnTouchListener((v, event) -> true);
    }

    /** The revert button is full only while a revert is possible. */
    public void refreshRevertView(boolean nightMode) {
        menu().revertButton.setAlpha(menu().revertButton.isClickable() ? 1F : 0.5F);
    }

    public void refreshNavigateView(boolean nightMode) {
        menu().progressText.setTextColor(ContextCompat.getColor(activity, nightMode ? ResourceIds.Color.menuTextNight : ResourceIds.Color.menuTextDay));
    }

    /** The tip shows the chapter at the progress: its name and number of all chapters. */
    public void updateChapterProgress(int index) {
        if (activity.chapterList == null || index < 0 || index >= activity.chapterList.size()) {
            return;
        }
        menu().progressText.setText(String.format(Locale.US, "%s  %d/%d", activity.chapterList.get(index).name, index + 1, activity.chapterList.size()));
    }

    public void setReverseOrder(boolean reverse) {
        activity.binding.catalogLayout.sortButton.setSelected(reverse);
    }

    public void setLevel(int level) {
        PreferenceStore.put("line_spacing_level", level);
        activity.binding.pageView.setLineSpacing(activity.binding.pageView.getTextSize() * (level - 10) / 10);
        menu().level10Button.setSelected(level == 10);
        menu().level15Button.setSelected(level == 15);
        menu().level20Button.setSelected(level == 20);
        menu().level25Button.setSelected(level == 25);
    }

    /** Stores the mode and colours the pages, their text and the menu for it. */
    public void applyNightMode(boolean nightMode) {
        PreferenceStore.put("is_night_mode", nightMode);
        activity.binding.pageView.setTextColor(ContextCompat.getColor(activity, nightMode ? ResourceIds.Color.menuTextNight : ResourceIds.Color.readerTextDay));
        activity.binding.pageView.setPageBackground(ContextCompat.getColor(activity, nightMode ? ResourceIds.Color.readerBackgroundNight : ResourceIds.Color.readerBackgroundDay), 0);
        activity.binding.pageView.setNightMode(nightMode, 0);
        final int menuColor = ContextCompat.getColor(activity, nightMode ? ResourceIds.Color.bottomAdNight : ResourceIds.Color.bottomAdDay);
        activity.binding.topBar.topBarLayout.setBackgroundColor(menuColor);
        menu().menuLayout.setBackgroundColor(menuColor);
        menu().dayNightButton.setSelected(nightMode);
        refreshNavigateView(nightMode);
    }
}

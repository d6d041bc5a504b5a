/*
 * Tracks the last idle page in the reader and manages a tip view tied to the title page. It is a
 * lifecycle observer, so onResume runs on ON_RESUME. onPageChangeIdle checks the previous page
 * before storing the new one. The tip is shown only on a title page, identified by page type 3,
 * and only until hidePageModeTip has hidden it once and set the preference. Both tip methods read
 * the current page from the page view rather than from lastPage.
 */
package com.talnetro.dreader.reader.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talnetro.api.ResourceIds;
import com.talnetro.dreader.databinding.ActivityReaderBinding;
import com.talnetro.dreader.util.ResourceUtils;
import com.talnetro.readerview.reader.PageInfo;
import com.talnetro.sharedpreference.PreferenceStore;
import com.unicorn.common.log.Logger;

public class TitlePageDelegate implements LifecycleObserver {
    public static final Class<?> TAG = TitlePageDelegate.class;
    private ReaderActivity activity;
    private ActivityReaderBinding binding;
    private PageInfo lastPage;

    public TitlePageDelegate(ReaderActivity activity) {
        this.activity = activity;
        // The binding is taken from the activity at construction, so the activity's binding must
        // already be set by then.
        this.binding = activity.binding;
    }

    private void onPageEntered(@NonNull PageInfo pageInfo) {
    }

    /**
     * Acts on the page stored by the previous onPageChangeIdle call, so it sees the page being
     * left, not the new one. It does nothing before the first call.
     */
    private void reportTitlePageIdle() {
        if (lastPage == null) return;
        if (isTitlePage(lastPage)) {
            Logger.tag(TAG).log("onPageChangeIdle lastPage is titlePage do report");
        }
    }

    /**
     * Only page type 3 counts as a title page.
     */
    private boolean isTitlePage(@NonNull PageInfo pageInfo) {
        int pageType = pageInfo.getPageType();
        return pageType == 3;
    }

    /**
     * The order matters: the old lastPage is checked before pageInfo replaces it.
     */
    public void onPageChangeIdle(@NonNull PageInfo pageInfo) {
        Logger.tag(TAG).log("onPageChangeIdle");
        reportTitlePageIdle();
        lastPage = pageInfo;
        onPageEntered(pageInfo);
    }

    /**
     * On resume, enters the last stored page again, if there is one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (lastPage != null) {
            onPageEntered(lastPage);
        }
    }


    /**
     * Acts only off the title page and only while the tip is visible. The first time it hides the
     * tip, it also stores the preference so that showPageModeTip keeps the tip hidden afterwards.
     * Once the preference is true, it changes nothing.
     */
    public void hidePageModeTip() {
        boolean isTitlePage = binding.pageView.getCurrentPage() != null &&
                isTitlePage(binding.pageView.getCurrentPage());
        if (isTitlePage) return;
        if (binding.pageModeTip.getVisibility() != View.VISIBLE) return;

        boolean hideTip = (Boolean) PreferenceStore.get(
                "sp_hide_page_mode_tip", false);
        if (!hideTip) {
            binding.pageModeTip.setVisibility(View.GONE);
            PreferenceStore.put("sp_hide_page_mode_tip", true);
        }

    }

    /**
     * Exits while the activity is finishing, and on any page that is not a title page.
     */
    public void showPageModeTip() {
        if (activity.isFinishing()) {
            return;
        }
        boolean isTitlePage = binding.pageView.getCurrentPage() != null &&
                isTitlePage(binding.pageView.getCurrentPage());
        if (!isTitlePage) return;

        TextView pageModeTip = binding.pageModeTip;
        // 展示文案
        boolean hideTip = (Boolean) PreferenceStore.get(
                "sp_hide_page_mode_tip", false);
        if (!hideTip) {
            // The page mode is captured now, so a later click is checked against the mode at the
            // time the tip was shown.
            int pageMode = binding.pageView.getPageMode();
            String tip = ResourceUtils.getString(ResourceIds.String.pageModeTip);

            Drawable tipDrawable = ContextCompat.getDrawable(activity,
                    ResourceIds.Drawable.pageModeTipIcon);
            // set tip drawable bounds
            if (tipDrawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                tipDrawable.setBounds(0, 0, tipDrawable.getMinimumWidth(),
                        tipDrawable.getMinimumHeight());
            }

            pageModeTip.setCompoundDrawablePadding(
                    ResourceUtils.getDimension(ResourceIds.Dimen.pageModeTipPadding));
            pageModeTip.setCompoundDrawables(tipDrawable, null, null, null);
            pageModeTip.setText(tip);
            pageModeTip.setOnClickListener(v -> onPageModeClick(pageMode, v));
        }
        // Once the preference is set, the tip is hidden even on a title page.
        pageModeTip.setVisibility(hideTip ? View.GONE : View.VISIBLE);
    }

    /**
     * Any page mode other than 4 calls releaseDisplay on the activity, and mode 4 does nothing.
     */
    private void onPageModeClick(int pageMode, View v) {
        if (pageMode != 4) {
            activity.releaseDisplay();
        }
    }
}

package com.talnetro.dreader.reader.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talnetro.base.view.IntentParams;
import com.talnetro.dreader.databinding.ActivityReaderBinding;
import com.talnetro.sharedpreference.PreferenceStore;

/**
 * The banner place under the reader's pages: shown while bottom ads are on (the
 * "reader_ad_bottom_open" setting, chosen here as the mid ad's "reader_ad_mid_open" is, and a
 * bottom ad id), it holds one ad view at a time.
 */
public class BottomAdController {
    private final ReaderActivity activity;
    private final ActivityReaderBinding binding;

    public BottomAdController(ReaderActivity activity, ActivityReaderBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    public boolean isEnabled() {
        return PreferenceStore.get("reader_ad_bottom_open", true)
                && !TextUtils.isEmpty(IntentParams.getADID(activity.getIntentParams()).getNovelBottom());
    }

    public void init() {
        binding.bottomAdLayout.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
    }

    public void attachAd(View adView) {
        removeAd();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        binding.bottomAdContainer.addView(adView);
    }

    public void removeAd() {
        binding.bottomAdContainer.removeAllViews();
    }
}

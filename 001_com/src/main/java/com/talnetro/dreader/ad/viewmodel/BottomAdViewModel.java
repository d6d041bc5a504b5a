package com.talnetro.dreader.ad.viewmodel;

import android.app.Activity;

import com.talnetro.ad.AdType;
import com.talnetro.base.view.IntentParams;

/** The banner ad under the reader's pages (slot novel_bottom). */
public class BottomAdViewModel extends AdViewModel {
    public BottomAdViewModel(Activity activity, IntentParams params) {
        super(activity, params);
    }

    public void requestBottomAd(String bookId, String chapterId, String sourceId) {
        load(AdType.ADVANCE, IntentParams.getADID(params).getNovelBottom(), adListener);
    }
}

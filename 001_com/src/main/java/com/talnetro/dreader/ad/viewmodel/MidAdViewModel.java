package com.talnetro.dreader.ad.viewmodel;

import android.app.Activity;

import com.talnetro.ad.AdType;
import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.base.view.IntentParams;

/** The ad shown on the reader's ad pages between text pages (slot novel_content). */
public class MidAdViewModel extends AdViewModel {
    public MidAdViewModel(Activity activity, IntentParams params) {
        super(activity, params);
    }

    public void requestAd(String bookId, String chapterId, String sourceId) {
        load(AdType.ADVANCE, IntentParams.getADID(params).getMidAdId(), adListener);
    }

    public void reportShow() {
        TalnetroMLog.info("mid ad shown");
    }
}

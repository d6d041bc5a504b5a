package com.belviza.infinitemovies.bean;

import com.talnetro.base.view.IntentParams;

/** The short-video feed's header: the host's intent params (its content position id) for the feed's reports. */
public class SvHeaderBean implements LVideoBaseBean {
    private IntentParams intentParams;

    public IntentParams getIntentParams() {
        return intentParams;
    }
}

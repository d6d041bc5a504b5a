package com.ixtavio.mobad.video.player.interstitial;

import android.app.Activity;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.template.AdTemplateWrapper;

/**
 * An interstitial's template as the ad code holds it: every call goes to the wrapped template.
 */
public class InterstitialTemplateWrapper extends AdTemplateWrapper {

    public InterstitialTemplateWrapper(Activity activity, AdItemData adItemData, IAdTemplate adTemplate) {
        super(activity, adTemplate, null);
    }
}

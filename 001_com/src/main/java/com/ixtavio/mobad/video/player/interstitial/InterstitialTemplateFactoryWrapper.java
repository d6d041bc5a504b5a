/*
 * Asks the shared factory singleton for an interstitial template and wraps the result in an
 * InterstitialTemplateWrapper bound to the activity and ad data, unless it is a dynamic template.
 * It returns null when the factory gives no template.
 */
package com.ixtavio.mobad.video.player.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.template.AdDynamicTemplateWrapper;
import com.ixtavio.mobad.ui.template.AdTemplateFactoryWrapper;

public class InterstitialTemplateFactoryWrapper {
    public static IAdTemplate createInterstitialTemplate(Activity activity, AdItemData rewardVideoAdData, MaterialData rewardVideoMaterialData, Bundle bundle, IAdTemplate.ActionListener actionListener) {
        IAdTemplate adTemplate = AdTemplateFactoryWrapper.getInstance().createInterstitialTemplate(activity, rewardVideoAdData, rewardVideoMaterialData, bundle, actionListener);
        if (adTemplate != null) {
            // Dynamic template results are returned as they are, without the interstitial wrapper.
            if (adTemplate instanceof AdDynamicTemplateWrapper) {
                return adTemplate;
            }
            return new InterstitialTemplateWrapper(activity, rewardVideoAdData, adTemplate);
        }
        return null;
    }
}

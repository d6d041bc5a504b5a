/*
 * Contract for an interstitial frame: it holds a content view and a web page view, renders from a
 * ShowDataBuilder, reports to an action listener and is released through destroy.
 */
package com.ixtavio.mobad.template.interstitial;

import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

public interface IInterstitialViewFrame {
    ViewGroup getView();
    void setContentView(View contentView);
    void setWebPage(View webPage);
    void setListener(IAdTemplate.ActionListener listener);
    void startChangeToWebPage();
    void render(ShowDataBuilder showDataBuilder);
    void destroy();
}

// Stand-in base for the ad SDK's interstitial template frames: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.interstitial;

import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

public class InterstitialViewFrameStandIn implements IInterstitialViewFrame {
    public ViewGroup getView() { return null; }
    public void setContentView(View contentView) { }
    public void setWebPage(View webPage) { }
    public void setListener(IAdTemplate.ActionListener listener) { }
    public void startChangeToWebPage() { }
    public void render(ShowDataBuilder showDataBuilder) { }
    public void destroy() { }
}

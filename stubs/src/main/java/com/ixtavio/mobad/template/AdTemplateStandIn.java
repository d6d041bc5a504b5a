// Stand-in base for the ad SDK's templates: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template;

import android.view.View;

import com.ixtavio.mobad.template.data.ShowDataBuilder;

public class AdTemplateStandIn implements IAdTemplate {
    public int getTemplateId() { return 0; }
    public void render(ShowDataBuilder showDataBuilder) { }
    public void start() { }
    public void stop() { }
    public void destroy() { }
    public View getAdView() { return null; }
    public void setListener(ActionListener actionListener) { }
}

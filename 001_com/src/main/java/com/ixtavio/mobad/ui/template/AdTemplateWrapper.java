package com.ixtavio.mobad.ui.template;

import android.content.Context;
import android.view.View;

import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

/**
 * A template as the ad code holds it: every call goes to the wrapped template; the listener given
 * at creation is set on it at once, a later setListener replaces it.
 */
public class AdTemplateWrapper implements IAdTemplate {
    protected final Context mContext;
    protected final IAdTemplate mAdTemplate;

    public AdTemplateWrapper(Context context, IAdTemplate adTemplate, IAdTemplate.ActionListener actionListener) {
        this.mContext = context;
        this.mAdTemplate = adTemplate;
        if (actionListener != null) {
            adTemplate.setListener(actionListener);
        }
    }

    @Override
    public int getTemplateId() {
        return mAdTemplate.getTemplateId();
    }

    @Override
    public void render(ShowDataBuilder showDataBuilder) {
        mAdTemplate.render(showDataBuilder);
    }

    @Override
    public void start() {
        mAdTemplate.start();
    }

    @Override
    public void stop() {
        mAdTemplate.stop();
    }

    @Override
    public void destroy() {
        mAdTemplate.destroy();
    }

    @Override
    public View getAdView() {
        return mAdTemplate.getAdView();
    }

    @Override
    public void setListener(ActionListener actionListener) {
        mAdTemplate.setListener(actionListener);
    }
}

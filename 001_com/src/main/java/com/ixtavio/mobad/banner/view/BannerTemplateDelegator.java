/*
 * Wraps a swappable inner ad template behind one fixed root view, so getAdView returns the same
 * VisibilityStatusView whichever template is installed. setAdTemplate must come before
 * setListener, because setListener ignores the call and stores nothing while no template is set.
 * render asks the inner template to render, then mounts its view in the root, and reports failures
 * with code 1 to the stored listener. destroy unhooks and destroys the inner template and drops
 * the listener.
 */
package com.ixtavio.mobad.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

/**
 * 广告模板适配类（委托给具体的广告模板进行渲染）
 */
public class BannerTemplateDelegator implements IAdTemplate {

    private static final String TAG = "BannerTemplateDelegator";

    /**
     * Inner template that does the real rendering; null until setAdTemplate and reset to null by
     * destroy.
     */
    private IAdTemplate mAdTemplate;
    private VisibilityStatusView mViewRoot;
    /**
     * Stored only by setListener when a template exists, so renderFail reaches the same listener
     * the inner template was given.
     */
    private ActionListener mActionListener;

    public BannerTemplateDelegator(Context context) {
        mViewRoot = new VisibilityStatusView(context);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        IAdTemplate adTemplate = mAdTemplate;
        if (null != adTemplate) {
            // Detached before destroy so the destroyed template keeps no reference to the
            // listener.
            adTemplate.setListener(null);
            adTemplate.destroy();
            mAdTemplate = null;
        }
        mActionListener = null;
    }

    @Override
    public int getTemplateId() {
        // Falls back to 0 when no template is installed.
        int templateId = 0;
        if (null != mAdTemplate) {
            templateId = mAdTemplate.getTemplateId();
        }
        return templateId;
    }

    @Override
    public void render(ShowDataBuilder showDataBuilder) {
        LogTool.dArray(TAG, "render() showDataBuilder=", showDataBuilder, "mAdTemplate=", mAdTemplate);
        IAdTemplate adTemplate = mAdTemplate;
        // A missing template and a template that yields no view both report error code 1.
        if (null == adTemplate) {
            LogTool.dArray(TAG, "render() failed: null == mAdTemplate");
            renderFail(1);
            return;
        }
        adTemplate.render(showDataBuilder);
        View templateView = adTemplate.getAdView();
        LogTool.dArray(TAG, "render() templateView=", templateView);
        if (null == templateView) {
            renderFail(1);
            return;
        }
        // Re-rendering a view already in the root skips re-adding it; a different view replaces
        // every current child.
        if (mViewRoot.indexOfChild(templateView) < 0) {
            mViewRoot.removeAllViews();
            mViewRoot.addView(templateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Does nothing when no listener was stored.
     */
    public void renderFail(int errorCode) {
        ActionListener actionListener = mActionListener;
        if (null != actionListener) {
            actionListener.onRenderFail(errorCode);
        }
    }

    @Override
    public void setListener(ActionListener actionListener) {
        IAdTemplate adTemplate = mAdTemplate;
        // Without a template the listener is not stored either, so later render failures go
        // unreported.
        if (null == adTemplate) {
            return;
        }
        adTemplate.setListener(actionListener);
        mActionListener = actionListener;
    }

    @Override
    public void stop() {

    }

    @Override
    public View getAdView() {
        return mViewRoot;
    }

    /**
     * Replaces the template without destroying the old one or moving the current listener onto the
     * new one.
     */
    public void setAdTemplate(IAdTemplate adTemplate) {
        mAdTemplate = adTemplate;
    }
}

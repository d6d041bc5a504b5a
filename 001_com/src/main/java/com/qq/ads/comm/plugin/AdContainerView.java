/*
 * Hosts one ad popup inside a FrameLayout and switches to a fallback view when the primary popup
 * can't be built or shown. The constructor creates the fallback and then calls rebuildView.
 * rebuildView destroys any earlier primary view, makes a new DefaultPolicy controller, builds the
 * primary view through ViewFactory and attaches it; if that throws, activeView points at the
 * fallback. show() switches to the fallback when the primary is missing or its show() returns
 * false. refresh() retries the primary build only while the fallback is active.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdContainerView extends FrameLayout implements AdContainer {
    /**
     * The view that refresh() dismisses: the primary after a successful rebuild, otherwise the
     * fallback.
     */
    private PopupView activeView;
    private PopupView adView;
    private final AdData2 adData;
    private ViewPolicy controller;
    private final Context context;
    private final PopupView fallbackView;
    /**
     * Kept so that primary views created later by rebuildView get the same listener.
     */
    private ViewListener listener;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListener(ViewListener viewListener) {
        this.listener = viewListener;
        PopupView popupView = this.adView;
        if (popupView != null) {
            popupView.setListener(viewListener);
        }
        this.fallbackView.setListener(viewListener);
    }

    public AdContainerView(Context context2, AdData2 adData2) {
        super(context2);
        this.context = context2;
        this.adData = adData2;
        // Created before rebuildView runs, because rebuildView's catch block assigns it to
        // activeView.
        this.fallbackView = new FallbackView(context2, adData2);
        rebuildView();
    }

    private void rebuildView() {
        PopupView popupView = this.adView;
        if (popupView != null) {
            popupView.destroy();
            removeView(this.adView.getView());
            this.adView = null;
        }
        this.controller = new DefaultPolicy(new PolicyConfig2(this.adData));
        try {
            ViewHolder createHolder = new ViewFactory(this.context, this.adData, true).createHolder();
            this.adView = new PopupViewImpl(this.controller, createHolder);
            this.adView.setListener(this.listener);
            this.controller.attach(this.adView);
            addView(this.adView.getView());
            this.activeView = this.adView;
        } catch (Exception e) {
            this.activeView = this.fallbackView;
        }
    }

    @Override
    public void refresh() {
        this.activeView.dismiss();
        PopupView popupView = this.activeView;
        PopupView popupView2 = this.fallbackView;
        if (popupView == popupView2) {
            removeView(popupView2.getView());
            rebuildView();
        }
        this.controller.refresh();
    }

    @Override
    public void destroy() {
        PopupView popupView = this.adView;
        if (popupView != null) {
            popupView.destroy();
        }
        this.fallbackView.destroy();
    }

    @Override
    public void show() {
        PopupView popupView = this.adView;
        if (popupView == null || !popupView.show()) {
            rebuildView();
            View view = this.fallbackView.getView();
            // Detach first, since Android's addView throws if the view already has a parent, as it
            // does after an earlier fallback show.
            ViewUtils.removeFromParent(view);
            addView(view);
            this.fallbackView.show();
            this.activeView = this.fallbackView;
        }
    }

    public interface ViewListener {
        void onAction(View view, String str);

        void onClose();
    }
}

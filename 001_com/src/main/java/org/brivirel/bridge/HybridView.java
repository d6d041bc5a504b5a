package org.brivirel.bridge;

import android.content.Context;
import android.view.View;

import app.core.v100800.PageInfo;

import org.brivirel.model.CardInfo;

/** The view that shows an app's pages, as the features see it. */
public interface HybridView {
    /** The activity the view is in. */
    Context getActivity();

    /** The view that draws the pages. */
    View getWebView();

    HybridManager getHybridManager();

    String getPackage();

    ApplicationContext getApplicationContext();

    /** Converts the page's design units to pixels. */
    PageInfo getViewPortRuler();

    /** The card shown, when the view shows a card; else null. */
    CardInfo getCurrentPageCardInfo();

    void addLifecycleListener(LifecycleListener listener);

    void removeLifecycleListener(LifecycleListener listener);

    boolean isRefreshable();

    void setForceRefreshable(boolean forceRefreshable);
}

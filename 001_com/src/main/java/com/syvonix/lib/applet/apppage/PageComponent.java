package com.syvonix.lib.applet.apppage;

import app.core.ja4;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.api.WebApisManager;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.service.ServiceView;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class PageComponent extends BasePageView {

    public PageComponent(@NotNull FragmentActivity activity, @NotNull Host host, @NotNull String pagePath, @NotNull WebApisManager webApisManager, @NotNull ServiceView appService, @NotNull String openType) {
        super(activity, host, pagePath, webApisManager, appService);
        ja4.q(activity, "activity");
        ja4.q(host, "host");
        ja4.q(pagePath, "pagePath");
        ja4.q(webApisManager, "webApisManager");
        ja4.q(appService, "appService");
        ja4.q(openType, "openType");
        // Inflation must come first; every findViewById below looks into this layout.
        inflate(getContext(), R.layout.fin_applet_component_page, this);
        View findViewById = findViewById(R.id.pageLayout);
        ja4.h(findViewById, "findViewById(R.id.pageLayout)");
        setPageLayout((ViewGroup) findViewById);
        View findViewById2 = findViewById(R.id.webLayout);
        ja4.h(findViewById2, "findViewById(R.id.webLayout)");
        setWebLayout((ViewGroup) findViewById2);
        // Clipping is off so web content padding and overflow are not cut by the web layout
        // bounds.
        getWebLayout().setClipChildren(false);
        getWebLayout().setClipToPadding(false);
        View findViewById3 = findViewById(R.id.coverLayout);
        ja4.h(findViewById3, "findViewById(R.id.coverLayout)");
        setCoverLayout((ViewGroup) findViewById3);
        // PageCore is created only after the layouts it may reference are set.
        setPageCore(new PageCore(activity, host, appService, webApisManager, this, pagePath, openType, this, null));
        // -1, -1 is MATCH_PARENT for both width and height.
        getWebLayout().addView(getPageCore(), -1, -1);
        setContentView(getPageLayout());
        // Component pages do not react to the page gesture.
        setEnableGesture(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the vConsole view.
        attachVConsoleView("hide");
    }

}

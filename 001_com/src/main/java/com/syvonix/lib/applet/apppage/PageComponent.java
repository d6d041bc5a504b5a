/*
 * Builds a component page view. The constructor inflates the layout into this view, binds the
 * page, web and cover layouts by id, makes a PageCore that fills the web layout, sets the page
 * layout as content and turns gestures off. onResume hides the console view after the base resume.
 */
package com.syvonix.lib.applet.apppage;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.api.WebApisManager;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.service.ServiceView;

import org.jetbrains.annotations.NotNull;

/**
 * The constructor takes non-standard arguments, so this view is built in code rather than inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
public final class PageComponent extends BasePageView {

    public PageComponent(@NotNull FragmentActivity activity, @NotNull Host host, @NotNull String pagePath, @NotNull WebApisManager webApisManager, @NotNull ServiceView appService, @NotNull String openType) {
        super(activity, host, pagePath, webApisManager, appService);
        // Java runs super first, so these null checks come after the base constructor has already
        // received the arguments.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(pagePath, "pagePath");
        Intrinsics.checkNotNullParameter(webApisManager, "webApisManager");
        Intrinsics.checkNotNullParameter(appService, "appService");
        Intrinsics.checkNotNullParameter(openType, "openType");
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below search inside them.
        inflate(getContext(), R.layout.fin_applet_component_page, this);
        View findViewById = findViewById(R.id.pageLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.pageLayout)");
        setPageLayout((ViewGroup) findViewById);
        View findViewById2 = findViewById(R.id.webLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.webLayout)");
        setWebLayout((ViewGroup) findViewById2);
        // With clipping off, the page core can draw into the web layout's padding area, for
        // example the bottom padding set for the keyboard.
        getWebLayout().setClipChildren(false);
        getWebLayout().setClipToPadding(false);
        View findViewById3 = findViewById(R.id.coverLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.coverLayout)");
        setCoverLayout((ViewGroup) findViewById3);
        // This view is passed for two constructor roles, and the last argument is null.
        setPageCore(new PageCore(activity, host, appService, webApisManager, this, pagePath, openType, this, null));
        getWebLayout().addView(getPageCore(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(getPageLayout());
        setEnableGesture(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the base resume logic is done before the console view is
        // hidden.
        attachVConsoleView("hide");
    }

}

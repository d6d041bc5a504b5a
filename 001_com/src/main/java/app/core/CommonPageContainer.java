package app.core;

import android.content.Context;

import org.brivirel.webviewapp.view.PageView;

/** The container of one ordinary (not tab) page: it shows that page's view. */
public class CommonPageContainer extends BasePageContainer {

    public CommonPageContainer(Context context, PageView pageView) {
        super(context);
        this.pageView = pageView;
        if (pageView != null) {
            addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}

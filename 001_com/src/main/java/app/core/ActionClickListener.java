/*
 * Click listener that holds an ActionPresenter and five views given at construction. On each click
 * it passes all of them, plus the clicked view, to the static ActionPresenter.handleClick, so the
 * handler can tell which view fired.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public final class ActionClickListener implements View.OnClickListener {
    public final ActionPresenter presenter;
    public final View titleView;
    public final View backView;
    public final View moreView;
    public final ViewGroup container;
    public final View closeView;

    public ActionClickListener(ActionPresenter presenter, View titleView, View backView, View moreView, ViewGroup container, View closeView) {
        this.presenter = presenter;
        this.titleView = titleView;
        this.backView = backView;
        this.moreView = moreView;
        this.container = container;
        this.closeView = closeView;
    }

    @Override
    public final void onClick(final View view) {
        // The presenter is passed as an argument to the static handler rather than called
        // directly, and the clicked view is always the last argument.
        ActionPresenter.handleClick(this.presenter, this.titleView, this.backView, this.moreView, this.container, this.closeView, view);
    }
}

package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The title bar's actions; ActionClickListener hands it each click. Back goes back and close
 * finishes the screen; the tree shows no action for the title, the more button or the container,
 * so their clicks do nothing.
 */
public class ActionPresenter {

    public static void handleClick(ActionPresenter presenter, View titleView, View backView, View moreView,
                                   ViewGroup container, View closeView, View clicked) {
        Context context = clicked.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        if (clicked == backView) {
            ((Activity) context).onBackPressed();
        } else if (clicked == closeView) {
            ((Activity) context).finish();
        }
    }
}

package app.core;

import android.content.Context;
import android.view.View;

/**
 * Shows and hides the views of the cashier's result page.
 */
public class ViewTransitionHelper {

    /** Shows the first view in place of the second. */
    public static void switchViews(Context context, View show, View hide) {
        hideView(context, hide);
        showView(context, show);
    }

    public static void showView(Context context, View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(Context context, View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

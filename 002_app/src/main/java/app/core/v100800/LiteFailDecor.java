package app.core.v100800;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The lite fail placeholder (CardView fail style 1): the error text over its action, centred (layout chosen here). */
public final class LiteFailDecor extends CardErrorView {
    public LiteFailDecor(Context context, CardView cardView) {
        super(context, cardView);
    }

    @Override
    public final View createLayoutView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        actionView = new TextView(context);
        layout.addView(titleView);
        layout.addView(actionView);
        applyErrorType();
        return layout;
    }
}

package app.core.v100800;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The compact fail placeholder (CardView fail style 2): the error text beside its action, on one line, centred (layout chosen here). */
public final class CompactFailDecor extends CardErrorView {
    public CompactFailDecor(Context context, CardView cardView) {
        super(context, cardView);
    }

    @Override
    public final View createLayoutView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        actionView = new TextView(context);
        layout.addView(titleView);
        layout.addView(actionView);
        applyErrorType();
        return layout;
    }
}

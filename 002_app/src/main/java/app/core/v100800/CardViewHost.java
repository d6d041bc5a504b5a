/*
 * PlaceHolderView whose layout view is handed in up front, so createLayoutView returns that stored
 * instance instead of building one.
 */
package app.core.v100800;

import android.content.Context;
import android.view.View;

import org.brivirel.card.support.PlaceHolderView;

public final class CardViewHost extends PlaceHolderView {
    public CardViewHost(Context context, View view, CardView cardView, String str) {
        super(context, cardView, str);
        // The cardView null check runs after the super call; the view itself is stored without a
        // check.
        Intrinsics.checkNotNullParameter(cardView, "cardView");
        this.layoutView = view;
    }

    @Override
    public final View createLayoutView() {
        return this.layoutView;
    }
}

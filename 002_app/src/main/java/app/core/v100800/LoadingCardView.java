/*
 * Placeholder card view, tagged "load", that shows the default card layout with a loading tip.
 */
package app.core.v100800;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.instant.card.R;

public final class LoadingCardView extends org.brivirel.card.support.PlaceHolderView {
    public LoadingCardView(Context context, CardView cardView) {
        super(context, cardView, "load");
    }

    @Override
    public final View createLayoutView() {
        View inflaterCardViewRoot = null;
        Context context = this.context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (layoutInflater != null) {
            // Inflated against the card view as parent but not attached (false), so layout params
            // come from the parent and the caller attaches it.
            inflaterCardViewRoot = layoutInflater.inflate(R.layout.card_default_layout, (ViewGroup) cardViewRef.get(), false);
        }
        if (inflaterCardViewRoot != null) {
            ImageView imageView = inflaterCardViewRoot.findViewById(R.id.default_image);
        }
        TextView textView = null;
        if (inflaterCardViewRoot != null) {
            textView = inflaterCardViewRoot.findViewById(R.id.tip);
        }
        if (textView != null) {
            textView.setText(R.string.card_loading);
        }
        // Returns null when no LayoutInflater is available, and the tip text is then never set.
        return inflaterCardViewRoot;
    }
}

package app.core.v100800;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.instant.colorist.UxColorist;

import org.brivirel.render.RootView;

public final class SkeletonCard extends org.brivirel.card.support.c {

    public View placeholderView;

    /**
     * Both text and shape colors use the same quaternary and background tokens, so the skeleton
     * block matches the themed card.
     */
    public SkeletonCard(Context context, CardView cardView) {
        super(context, cardView);

        n.textColor = "uxCardColorQuaternary";
        n.color = "uxCardColorQuaternary";

        n.textBackgroundColor = "uxCardColorBackground";
        n.backgroundColor = "uxCardColorBackground";
    }

    @Override
    public final void b() {
        RootView view = (RootView) m.get();
        SpanInfo spanInfo = UxColorist.matchColorForMode(n, true, ((view != null ? view.hashCode() : 0)));
        View view2 = placeholderView;
        if (view2 != null) {
            view2.setBackgroundColor(spanInfo.color);
        }
        super.b();
    }

    @Override
    public final View h() {
        Context ctx = this.a_3;
        FrameLayout frameLayout = new FrameLayout(ctx);
        frameLayout.setId(View.generateViewId());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        View view = new View(ctx);
        view.setId(View.generateViewId());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DimensionUtils.dpToPx(view.getContext(), 30),
                DimensionUtils.dpToPx(view.getContext(), 30));
        int margin = DimensionUtils.dpToPx(view.getContext(), 15);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.gravity = 17;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(-12303292);
        view.setPadding(
                DimensionUtils.dpToPx(view.getContext(), 15),
                DimensionUtils.dpToPx(view.getContext(), 15),
                DimensionUtils.dpToPx(view.getContext(), 15),
                DimensionUtils.dpToPx(view.getContext(), 15));
        placeholderView = view;
        org.brivirel.card.support.a_2.l(4.0f, ctx, view);
        frameLayout.addView(this.placeholderView);
        return frameLayout;
    }

    @Override
    public final void m() {
        p = this.placeholderView;
    }

    @Override
    public final void r(ColorTheme theme, int color) {
        View view = this.placeholderView;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}

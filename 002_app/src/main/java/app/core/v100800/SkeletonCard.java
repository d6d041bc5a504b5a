/*
 * A placeholder card whose layout is a full-size FrameLayout with one rounded square centred
 * inside it, dark gray at first. createLayoutView creates that square and keeps it in
 * placeholderView. bindRootView then publishes it as rootView, and applyColor and onColorAnimate
 * recolour it. Both colour methods skip the view while it is null, so they can run before the
 * layout exists. bindRootView must follow createLayoutView, or rootView is set to null.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.instant.colorist.UxColorist;

import org.brivirel.render.RootView;

public final class SkeletonCard extends org.brivirel.card.support.PlaceHolderErrorBaseComponent {

    public View placeholderView;

    public SkeletonCard(Context context, CardView cardView) {
        super(context, cardView);

        // Foreground and text map to the quaternary key and both backgrounds to the background
        // key; applyColor resolves them into concrete colors.
        colorCache.textColor = "uxCardColorQuaternary";
        colorCache.color = "uxCardColorQuaternary";

        colorCache.textBackgroundColor = "uxCardColorBackground";
        colorCache.backgroundColor = "uxCardColorBackground";
    }

    @Override
    public final void applyColor() {
        // The card view may be gone from the reference; then 0 is passed in place of its hash
        // code.
        RootView view = (RootView) cardViewRef.get();
        SpanInfo spanInfo = UxColorist.matchColorForMode(colorCache, true, ((view != null ? view.hashCode() : 0)));
        View view2 = placeholderView;
        if (view2 != null) {
            // The resolved primary color replaces the initial DKGRAY.
            view2.setBackgroundColor(spanInfo.primaryColor);
        }
        super.applyColor();
    }

    @Override
    public final View createLayoutView() {
        Context ctx = this.context;
        FrameLayout frameLayout = new FrameLayout(ctx);
        frameLayout.setId(View.generateViewId());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View view = new View(ctx);
        view.setId(View.generateViewId());
        // The square is 30 by 30 dp, with 15 dp margins on every side and centred by gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(view.getContext(), 30),
                ScreenUtils.dpToPx(view.getContext(), 30));
        int margin = ScreenUtils.dpToPx(view.getContext(), 15);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.DKGRAY);
        view.setPadding(
                ScreenUtils.dpToPx(view.getContext(), 15),
                ScreenUtils.dpToPx(view.getContext(), 15),
                ScreenUtils.dpToPx(view.getContext(), 15),
                ScreenUtils.dpToPx(view.getContext(), 15));
        // Stored before being added to the frame so that the colour methods and bindRootView can
        // find it.
        placeholderView = view;
        org.brivirel.card.support.PlaceHolderView.setRoundedOutline(4.0f, ctx, view);
        frameLayout.addView(this.placeholderView);
        return frameLayout;
    }

    @Override
    public final void bindRootView() {
        // The inner square, not the frame createLayoutView returns, becomes the root view.
        rootView = this.placeholderView;
    }

    @Override
    public final void onColorAnimate(AnimatorParameters params, int color) {
        View view = this.placeholderView;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}

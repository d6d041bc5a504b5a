/*
 * Card item that renders a placeholder. createView builds a full-size FrameLayout holding one
 * small centered square, kept in placeholderView, and both color hooks repaint that square. Colors
 * are theme key names set in the constructor and resolved per root view in updateColors. Neither
 * color path does anything until createView has run.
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

public final class SkeletonCardView extends CardItemView {
    public View placeholderView;

    public SkeletonCardView(Context context, CardView cardView) {
        super(context, cardView);
        Intrinsics.checkNotNullParameter(cardView, "cardView");
        // These are theme key names, not color values; UxColorist resolves them when updateColors
        // runs.
        TextAttributes attributes = this.textAttributes;
        attributes.textColor = "uxCardColorQuaternary";
        attributes.color = "uxCardColorQuaternary";
        attributes.textBackgroundColor = "uxCardColorBackground";
        attributes.backgroundColor = "uxCardColorBackground";
    }

    @Override
    public final void updateColors() {
        RootView rootView = (RootView) rootViewRef.get();
        // When the root view has been released, the hash falls back to 0, and that value is still
        // passed to the colorist.
        int rootViewHash = rootView != null ? rootView.hashCode() : 0;
        SpanInfo colorPair = UxColorist.matchColorForMode(textAttributes, true, rootViewHash);
        View placeholder = placeholderView;
        if (placeholder != null) {
            placeholder.setBackgroundColor(colorPair.color);
        }
        // The placeholder is painted before the superclass updates its own colors.
        super.updateColors();
    }

    @Override
    public final boolean isPlaceholder() {
        return true;
    }

    @Override
    public final View createView() {
        Context ctx = this.context;
        FrameLayout root = new FrameLayout(ctx);
        root.setId(View.generateViewId());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View skeleton = new View(ctx);
        skeleton.setId(View.generateViewId());
        // The square is 30 units per side through UiUtils.dpToPx, with 15-unit margins on every
        // side and centered gravity.
        int size = UiUtils.dpToPx(skeleton.getContext(), 30);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        int margin = UiUtils.dpToPx(skeleton.getContext(), 15);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.CENTER;
        skeleton.setLayoutParams(params);
        // Dark gray shows until updateColors or applyColor replaces it.
        skeleton.setBackgroundColor(Color.DKGRAY);
        int px15 = UiUtils.dpToPx(skeleton.getContext(), 15);
        skeleton.setPadding(px15, px15, px15, px15);
        // The square is stored before it is added so that the color methods can reach it.
        placeholderView = skeleton;
        org.brivirel.card.support.a_2.l(4.0f, ctx, skeleton);
        root.addView(placeholderView);
        return root;
    }

    @Override
    public final void applyColor(SubStatus status, int color) {
        View placeholder = placeholderView;
        if (placeholder != null) {
            placeholder.setBackgroundColor(color);
        }
    }
}

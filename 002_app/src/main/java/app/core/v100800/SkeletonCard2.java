/*
 * Placeholder card that shows a 30 dp rounded block next to two stacked rounded bars, all tinted
 * with one themed color. createLayoutView builds these views and records them in three fields.
 * applyColor and onColorAnimate later recolor whichever of the views exist, so calls made before
 * the layout is created leave them untouched. The constructor sets the color keys on colorConfig,
 * and getColorCache returns that same object.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nearme.instant.colorist.UxColorist;

import org.brivirel.render.RootView;

public final class SkeletonCard2 extends org.brivirel.card.support.PlaceHolderErrorBaseComponent {
    /**
     * Holds the theme color keys that applyColor resolves. They are filled in by the constructor.
     */
    public final TextAttributes colorConfig = new TextAttributes(0);
    public View skeletonBlock;
    public View skeletonLine;
    public View skeletonTag;

    @Override
    public final void applyColor() {
        // The root view's hashCode, or 0 when there is no root view, is passed as the third
        // argument to the color matcher.
        RootView rootView = (RootView) cardViewRef.get();
        int i = 0;
        if (rootView != null) {
            i = rootView.hashCode();
        }
        // All three views take the matched primaryColor, and the base applyColor runs only after
        // them.
        SpanInfo colors = UxColorist.matchColorForMode(this.colorConfig, true, i);
        View view = this.skeletonBlock;
        if (view != null) {
            view.setBackgroundColor(colors.primaryColor);
        }
        View view2 = this.skeletonLine;
        if (view2 != null) {
            view2.setBackgroundColor(colors.primaryColor);
        }
        View view3 = this.skeletonTag;
        if (view3 != null) {
            view3.setBackgroundColor(colors.primaryColor);
        }
        super.applyColor();
    }

    @Override
    public final boolean isLoadable() {
        return true;
    }

    @Override
    public final TextAttributes getColorCache() {
        return this.colorConfig;
    }

    public SkeletonCard2(Context context, CardView cardView) {
        super(context, cardView);
        Intrinsics.checkNotNull(cardView, "cardView");
        this.colorConfig.textColor = "uxCardColorQuaternary";
        TextAttributes textAttributes = this.colorConfig;
        textAttributes.color = "uxCardColorQuaternary";
        textAttributes.textBackgroundColor = "uxCardColorBackground";
        textAttributes.backgroundColor = "uxCardColorBackground";
    }

    @Override
    public final View createLayoutView() {
        Context context = this.context;
        // Layout: a full-size FrameLayout holding a vertically centred horizontal row with 10 dp
        // start padding. The row holds the 30x30 dp block and a column 30 dp tall.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(View.generateViewId());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(ScreenUtils.dpToPx(linearLayout.getContext(), 10), 0, 0, 0);
        View view = new View(context);
        view.setId(View.generateViewId());
        view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(view.getContext(), 30), ScreenUtils.dpToPx(view.getContext(), 30)));
        // DKGRAY is only the initial fill; applyColor replaces it with the themed color.
        view.setBackgroundColor(Color.DKGRAY);
        this.skeletonBlock = view;
        org.brivirel.card.support.PlaceHolderView.setRoundedOutline(4.0f, context, view);
        LinearLayout linearLayout2 = new LinearLayout(context);
        // The column starts 5 dp after the block. It stacks a 38x12 dp line and, 3 dp below it, a
        // 63x15 dp tag, so 12 + 3 + 15 fills the 30 dp height exactly. The line and tag get
        // outline radius 2, the block gets 4.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(linearLayout2.getContext(), 30));
        layoutParams2.setMarginStart(ScreenUtils.dpToPx(linearLayout2.getContext(), 5));
        linearLayout2.setLayoutParams(layoutParams2);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        View view2 = new View(context);
        view2.setId(View.generateViewId());
        view2.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(view2.getContext(), 38), ScreenUtils.dpToPx(view2.getContext(), 12)));
        view2.setBackgroundColor(Color.DKGRAY);
        this.skeletonLine = view2;
        org.brivirel.card.support.PlaceHolderView.setRoundedOutline(2.0f, context, view2);
        View view3 = new View(context);
        view3.setId(View.generateViewId());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(view3.getContext(), 63), ScreenUtils.dpToPx(view3.getContext(), 15));
        layoutParams3.topMargin = ScreenUtils.dpToPx(view3.getContext(), 3);
        view3.setLayoutParams(layoutParams3);
        view3.setBackgroundColor(Color.DKGRAY);
        this.skeletonTag = view3;
        org.brivirel.card.support.PlaceHolderView.setRoundedOutline(2.0f, context, view3);
        // The line must be added before the tag, so the tag sits under it in the vertical column.
        linearLayout2.addView(this.skeletonLine);
        linearLayout2.addView(this.skeletonTag);
        linearLayout.addView(this.skeletonBlock);
        linearLayout.addView(linearLayout2);
        frameLayout.addView(linearLayout);
        return frameLayout;
    }

    @Override
    public final void onColorAnimate(AnimatorParameters animatorParameters, int i) {
        View view = this.skeletonBlock;
        if (view != null) {
            view.setBackgroundColor(i);
        }
        View view2 = this.skeletonLine;
        if (view2 != null) {
            view2.setBackgroundColor(i);
        }
        View view3 = this.skeletonTag;
        if (view3 != null) {
            view3.setBackgroundColor(i);
        }
    }
}

/*
 * Builds a loading placeholder for a card: a 30dp rounded square beside a column of two rounded
 * bars, all drawn dark gray at first. updateColors and applyTint later repaint the same three
 * views with one color. updateColors resolves that color from mode-aware color keys and then
 * defers to the base class. The three view fields are set only by createContentView, so repainting
 * before it has run just skips the null views.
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

import org.brivirel.card.support.PlaceHolderView;
import org.brivirel.render.RootView;

/**
 * Placeholder card layout: a square icon block next to two text bars.
 */
public final class ColoredCardView extends BaseCardPlaceholder {

    /**
     * Color keys resolved per mode; the foreground pair uses the quaternary card color and the
     * background pair uses the card background color.
     */
    public final TextAttributes colorParams;
    public View iconView;
    public View titleView;
    public View subtitleView;

    public ColoredCardView(Context context, CardView cardView) {
        super(context, cardView);
        this.colorParams = new TextAttributes(0);
        this.colorParams.textColor = "uxCardColorQuaternary";
        this.colorParams.color = "uxCardColorQuaternary";
        this.colorParams.textBackgroundColor = "uxCardColorBackground";
        this.colorParams.backgroundColor = "uxCardColorBackground";
    }

    @Override
    public final void updateColors() {
        // The root view is held weakly and may be gone, in which case 0 is passed as the hash to
        // the color matcher.
        RootView rootView = (RootView) this.rootViewRef.get();
        int hash = rootView != null ? rootView.hashCode() : 0;
        // The true argument asks for the mode-dependent match; only the resulting color field is
        // used for all three bars.
        SpanInfo colors = UxColorist.matchColorForMode(this.colorParams, true, hash);

        View iconView;
        if ((iconView = this.iconView) != null) {
            iconView.setBackgroundColor(colors.color);
        }

        if ((iconView = this.titleView) != null) {
            iconView.setBackgroundColor(colors.color);
        }

        if ((iconView = this.subtitleView) != null) {
            iconView.setBackgroundColor(colors.color);
        }

        // Called last, so any coloring the base class does comes after the bars are painted.
        super.updateColors();
    }

    @Override
    public final boolean isDarkModeEnabled() {
        // Always reports dark mode as enabled for this placeholder, regardless of the system
        // setting.
        return true;
    }

    @Override
    public final TextAttributes getColorParams() {
        return this.colorParams;
    }

    @Override
    public final View createContentView() {
        Context context = this.context;
        FrameLayout root = new FrameLayout(context);
        root.setId(View.generateViewId());
        root.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        // The row is centered vertically.
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        row.setLayoutParams(rowParams);
        // Puts the icon and the text column side by side.
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(DisplayUtils.dpToPx(row.getContext(), 10), 0, 0, 0);

        View icon = new View(context);
        icon.setId(View.generateViewId());
        // The icon is 30dp square, matching the text column's 30dp height so both line up in the
        // row.
        icon.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(icon.getContext(), 30),
                DisplayUtils.dpToPx(icon.getContext(), 30)));
        // Shown until updateColors runs.
        icon.setBackgroundColor(Color.DKGRAY);
        this.iconView = icon;
        PlaceHolderView.roundCorners(4.0F, context, icon);

        LinearLayout textColumn = new LinearLayout(context);
        ViewGroup.MarginLayoutParams columnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(textColumn.getContext(), 30));
        columnParams.setMarginStart(DisplayUtils.dpToPx(textColumn.getContext(), 5));
        textColumn.setLayoutParams(columnParams);
        // The subtitle sits under the title.
        textColumn.setOrientation(LinearLayout.VERTICAL);

        View title = new View(context);
        title.setId(View.generateViewId());
        title.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(title.getContext(), 38),
                DisplayUtils.dpToPx(title.getContext(), 12)));
        title.setBackgroundColor(Color.DKGRAY);
        this.titleView = title;
        PlaceHolderView.roundCorners(2.0F, context, title);

        View subtitle = new View(context);
        subtitle.setId(View.generateViewId());
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(subtitle.getContext(), 63),
                DisplayUtils.dpToPx(subtitle.getContext(), 15));
        subtitleParams.topMargin = DisplayUtils.dpToPx(subtitle.getContext(), 3);
        subtitle.setLayoutParams(subtitleParams);
        subtitle.setBackgroundColor(Color.DKGRAY);
        this.subtitleView = subtitle;
        PlaceHolderView.roundCorners(2.0F, context, subtitle);

        // The add order sets the visual order: title above subtitle, and icon to the left of the
        // text column.
        textColumn.addView(this.titleView);
        textColumn.addView(this.subtitleView);
        row.addView(this.iconView);
        row.addView(textColumn);
        root.addView(row);
        return root;
    }

    @Override
    public final void applyTint(ColorState state, int color) {
        View iconView = this.iconView;

        if (iconView != null) {
            iconView.setBackgroundColor(color);
        }

        if ((iconView = this.titleView) != null) {
            iconView.setBackgroundColor(color);
        }

        if ((iconView = this.subtitleView) != null) {
            iconView.setBackgroundColor(color);
        }
    }
}

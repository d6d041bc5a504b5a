/*
 * Builds the card's load-failure placeholder in code and colours it. createLayoutView makes a
 * full-size frame holding a centred vertical column with a title and a clickable retry text. It
 * stores the column and both texts in the inherited fields container2, titleView and actionView.
 * It then calls applyColor, which reads those same fields. So the fields must be assigned before
 * applyColor runs, or it colours nothing.
 */
package app.core.v100800;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nearme.instant.card.R;

/**
 * 错误占位视图
 */
public final class ErrorPlaceholderView extends CardErrorView {

    public ErrorPlaceholderView(Context context, CardView cardView) {
        super(context, cardView);
    }


    @Override
    public final void applyColor() {

        // The base colouring runs first, so any colour it gives these views is then replaced
        // below.
        super.applyColor();

        View container = this.container2;
        Context context = this.context;
        // Each view is checked for null, so calling this before the views exist only skips that
        // view.
        if (container != null) {
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.error_placeholder_bg));
        }

        TextView msg = this.titleView;
        if (msg != null) {
            int defaultColor = ContextCompat.getColor(context, R.color.error_placeholder_error_message);
            ThemeColorHelper colorHelper = ThemeColorHelper.INSTANCE;
            Context appCtx = context.getApplicationContext();
            // The theme colour is looked up by attribute name on the application context, with the
            // resource colour passed as the default.
            msg.setTextColor(colorHelper.getColorCompat(appCtx, "coui_color_label_primary", defaultColor));
        }

        TextView retry = this.actionView;
        if (retry != null) {
            int defaultColor = ContextCompat.getColor(context, R.color.error_placeholder_retry_message);
            ThemeColorHelper colorHelper = ThemeColorHelper.INSTANCE;
            Context appCtx = context.getApplicationContext();
            retry.setTextColor(colorHelper.getColorCompat(appCtx, "coui_color_label_theme_blue", defaultColor));
        }
    }

    @Override
    public final View createLayoutView() {
        Context context = this.context;

        // 根容器
        FrameLayout root2 = new FrameLayout(context);
        // The root fills the card.
        root2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 中间垂直容器
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        // Gravity.CENTER centres the title and retry text in the card.
        linear.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The column matches the parent both ways, so CENTER gravity only matters if those sizes
        // change.
        frameLayoutParams.gravity = Gravity.CENTER;
        linear.setLayoutParams(frameLayoutParams);
        // Assigned before applyColor runs, so the background colour reaches it.
        this.container2 = linear;

        // title
        TextView titleTextView = new TextView(context);
        // Full width with wrap-content height.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(linearLayoutParams);
        // The 22dp minimum height is converted to pixels for this view's display.
        titleTextView.setMinHeight(org.brivirel.common.utils.DisplayUtil.dip2Pixel(titleTextView.getContext(), 22));

        // These text layout steps run only on API 23 (M) and later; older versions keep the
        // default breaking.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextLayoutCompat.applyBreakStrategy(titleTextView);
            TextLayoutCompat.applyHyphenation(titleTextView);
        }

        titleTextView.setText(titleTextView.getContext().getString(R.string.error_load_failed));
        // Text direction follows the locale and not the content.
        titleTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setLineSpacing(0.0F, 1.0F);
        // Text longer than two lines is cut, with an ellipsis at the end.
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Uses the medium typeface from the shared placeholder support class, the same one used
        // for the retry text.
        titleTextView.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
        this.titleView = titleTextView;

        TextView actionTextView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionTextView.setLayoutParams(params);
        // 24dp
        actionTextView.setMinHeight(org.brivirel.common.utils.DisplayUtil.dip2Pixel(actionTextView.getContext(), 24));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextLayoutCompat.applyBreakStrategy(actionTextView);
            TextLayoutCompat.applyHyphenation(actionTextView);
        }

        actionTextView.setText(actionTextView.getContext().getString(R.string.action_retry));
        actionTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // 12dp
        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        actionTextView.setGravity(Gravity.CENTER);
        actionTextView.setLineSpacing(0.0F, 1.0F);
        actionTextView.setMaxLines(2);
        actionTextView.setEllipsize(TextUtils.TruncateAt.END);
        actionTextView.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
        // Clickable and focusable so the retry text can take taps and focus; no click listener is
        // set in this method.
        actionTextView.setClickable(true);
        actionTextView.setFocusable(true);

        this.actionView = actionTextView;

        // Colours are applied here because all three views now exist in their fields.
        this.applyColor();

        this.rootView = this.actionView;

        // 组装
        ViewGroup container2 = this.container2;
        // The title is added before the retry text, so it sits above it in the vertical column.
        if (container2 != null) {
            container2.addView(this.titleView);
        }
        ViewGroup container3 = this.container2;
        if (container3 != null) {
            container3.addView(this.actionView);
        }

        // 最终添加到根容器
        root2.addView(this.container2);

        // 这个就是整个 PlaceholderView 的根
        return root2;
    }
}

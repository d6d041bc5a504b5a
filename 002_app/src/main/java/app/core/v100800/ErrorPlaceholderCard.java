/*
 * Builds and colors an error placeholder card. The card has a header row holding an 18dp icon and
 * a one-line card name, and below it a centered load-failed message over a clickable retry label.
 * createLayoutView creates every view, stores them in fields, and then calls applyColor, which
 * colors only the views that already exist. style picks the layout variant: 0 pads the content
 * 16dp on all sides, and any other value uses 24dp at the bottom. Both style branches color the
 * views the same way.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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

public final class ErrorPlaceholderCard extends CardErrorView {
    /**
     * Set only by createLayoutView. Until then it is null.
     */
    public com.facebook.drawee.view.SimpleDraweeView imageView;
    /**
     * Set only by createLayoutView. applyColor skips it while it is null.
     */
    public TextView nameView;
    /**
     * 0 selects the even-padding layout. Any other value selects the default branch.
     */
    public final int style;

    public ErrorPlaceholderCard(Context context, CardView cardView, int style) {
        super(context, cardView);
        this.style = style;
        // This runs after the super call, which Java requires to come first, so a null cardView
        // reaches the superclass constructor before this check throws.
        Intrinsics.checkNotNullParameter(cardView, "cardView");
    }

    // Theme colors come from the COUI palette, falling back to the local resource colors.
    @Override
    public final void applyColor() {
        // style is read once. Only 0 is told apart from all other values, and both branches below
        // do the same work.
        int style = this.style;
        Context context = this.context;
        switch (style) {
            case 0:
                {
                    // The superclass colors run first. Any color it set on these same views is
                    // then replaced by the calls below.
                    super.applyColor();
                    View container2 = this.container2;
                    // container2 is null until createLayoutView assigns it. Before that, this step
                    // and the null-checked text steps below do nothing.
                    if (container2 != null) {
                        container2.setBackgroundColor(ContextCompat.getColor(context, R.color.error_placeholder_bg));
                    }
                    TextView nameView = this.nameView;
                    if (nameView != null) {
                        int color = ContextCompat.getColor(context, R.color.error_placeholder_card_name);
                        // The theme lookup uses the application context, while the fallback color
                        // comes from this view's context.
                        Context applicationContext = context.getApplicationContext();
                        nameView.setTextColor(ThemeColorHelper.INSTANCE.getColorCompat(applicationContext, "coui_color_label_secondary", color));
                    }
                    TextView titleView = this.titleView;
                    if (titleView != null) {
                        int color = ContextCompat.getColor(context, R.color.error_placeholder_error_message);
                        Context applicationContext = context.getApplicationContext();
                        titleView.setTextColor(ThemeColorHelper.INSTANCE.getColorCompat(applicationContext, "coui_color_label_primary", color));
                    }
                    TextView actionView = this.actionView;
                    if (actionView != null) {
                        int color = ContextCompat.getColor(context, R.color.error_placeholder_retry_message);
                        Context applicationContext = context.getApplicationContext();
                        actionView.setTextColor(ThemeColorHelper.INSTANCE.getColorCompat(applicationContext, "coui_color_label_theme_blue", color));
                    }
                    return;
                }
            // Every style other than 0 ends up here. The steps are the same as case 0, so the
            // colors do not depend on style.
            default:
                {
                    super.applyColor();
                    View container2 = this.container2;
                    if (container2 != null) {
                        container2.setBackgroundColor(ContextCompat.getColor(context, R.color.error_placeholder_bg));
                    }
                    TextView nameView = this.nameView;
                    if (nameView != null) {
                        int color = ContextCompat.getColor(context, R.color.error_placeholder_card_name);
                        Context applicationContext = context.getApplicationContext();
                        nameView.setTextColor(ThemeColorHelper.INSTANCE.getColorCompat(applicationContext, "coui_color_label_secondary", color));
                    }
                    TextView titleView = this.titleView;
                    if (titleView != null) {
                        int color = ContextCompat.getColor(context, R.color.error_placeholder_error_message);
                        Context applicationContext = context.getApplicationContext();
                        titleView.setTextColor(ThemeColorHelper.INSTANCE.getColorCompat(applicationContext, "coui_color_label_primary", color));
                    }
                    TextView actionView = this.actionView;
                    if (actionView != null) {
                        int color = ContextCompat.getColor(context, R.color.error_placeholder_retry_message);
                        Context applicationContext = context.getApplicationContext();
                        actionView.setTextColor(ThemeColorHelper.INSTANCE.getColorCompat(applicationContext, "coui_color_label_theme_blue", color));
                    }
                    return;
                }
        }
    }

    @Override
    public final View createLayoutView() {
        // Builds root FrameLayout, then a vertical content layout holding the header row and the
        // body.
        switch (this.style) {
            // In this variant the content gets 16dp of padding on all four sides.
            case 0:
                {
                    FrameLayout root = new FrameLayout(context);
                    root.setId(View.generateViewId());
                    root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    LinearLayout container = new LinearLayout(context);
                    container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // dip2Pixel turns dp into pixels for the current screen. For example, 16dp at
                    // a density of 2.0 gives 32px.
                    int padding = org.brivirel.common.utils.DisplayUtil.dip2Pixel(container.getContext(), 16);
                    container.setPadding(padding, padding, padding, padding);
                    container.setOrientation(LinearLayout.VERTICAL);
                    // container2 is assigned here, before applyColor and before the addView calls
                    // at the end, so those steps find it non-null.
                    this.container2 = container;
                    LinearLayout header = new LinearLayout(context);
                    header.setId(View.generateViewId());
                    header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    header.setOrientation(LinearLayout.HORIZONTAL);
                    header.setGravity(Gravity.CENTER_VERTICAL);
                    // Fresco must be set up before a SimpleDraweeView is built. The isInited check
                    // skips setup when it has already been done.
                    if (!org.brivirel.common.utils.FrescoUtils.isInited()) {
                        org.brivirel.common.utils.FrescoUtils.initialize(ContextHolder.getContext());
                    }
                    com.facebook.drawee.view.SimpleDraweeView icon = new com.facebook.drawee.view.SimpleDraweeView(context);
                    icon.setId(View.generateViewId());
                    int iconWidth = org.brivirel.common.utils.DisplayUtil.dip2Pixel(icon.getContext(), 18);
                    int iconHeight = org.brivirel.common.utils.DisplayUtil.dip2Pixel(icon.getContext(), 18);
                    icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
                    String cardTag = this.cardTag;
                    // A null cardTag leaves the 18dp icon with no image, over a transparent
                    // background.
                    if (cardTag != null) {
                        // The tag string is read as a URI and loaded as the icon image.
                        icon.setImageURI(Uri.parse(cardTag));
                    }
                    icon.setBackgroundColor(Color.TRANSPARENT);
                    imageView = icon;
                    // Rounds the icon's outline with a 3.6 radius value. This is done after the
                    // icon is created and before it is added to the header.
                    org.brivirel.card.support.PlaceHolderView.setRoundedOutline(3.6F, context, icon);
                    TextView view = new TextView(context);
                    view.setId(View.generateViewId());
                    // The name is fixed at 16dp tall. Its 8dp start margin separates it from the
                    // icon, and MATCH_PARENT width fills the rest of the row.
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            org.brivirel.common.utils.DisplayUtil.dip2Pixel(view.getContext(), 16));
                    params.setMarginStart(org.brivirel.common.utils.DisplayUtil.dip2Pixel(view.getContext(), 8));
                    view.setLayoutParams(params);
                    view.setText(cardTitle);
                    // This name is 12dp, one line, ellipsized at the end.
                    view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    // All three text views use the same medium typeface.
                    view.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
                    view.setMaxLines(1);
                    // This END truncation is reused for the message and retry views below.
                    TextUtils.TruncateAt at = TextUtils.TruncateAt.END;
                    view.setEllipsize(at);
                    nameView = view;
                    // The icon is added first, so it sits at the start edge of the row, before the
                    // name.
                    header.addView(imageView);
                    header.addView(nameView);
                    LinearLayout body = new LinearLayout(context);
                    body.setId(View.generateViewId());
                    // MATCH_PARENT height lets the body fill all the space below the header, so
                    // its centered content sits in the middle of that space.
                    body.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    body.setOrientation(LinearLayout.VERTICAL);
                    // Gravity.CENTER centers the message and retry label both ways within the body.
                    body.setGravity(Gravity.CENTER);
                    TextView messageView = new TextView(context);
                    messageView.setId(View.generateViewId());
                    messageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    messageView.setMinHeight(org.brivirel.common.utils.DisplayUtil.dip2Pixel(messageView.getContext(), 22));
                    // sdkInt is read once and used for both text views. The break and hyphenation
                    // helpers run only on API 23 (M) and above.
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        TextLayoutCompat.applyBreakStrategy(messageView);
                        TextLayoutCompat.applyHyphenation(messageView);
                    }
                    // The message allows at most two lines, ellipsized at the end, and is at least
                    // 22dp tall.
                    messageView.setText(messageView.getContext().getString(R.string.error_load_failed));
                    messageView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                    messageView.setGravity(Gravity.CENTER);
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                    // An extra of 0 with a multiplier of 1.0 keeps the default line spacing.
                    messageView.setLineSpacing(0.0F, 1.0F);
                    messageView.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
                    messageView.setMaxLines(2);
                    messageView.setEllipsize(at);
                    titleView = messageView;
                    TextView retry = new TextView(context);
                    retry.setId(View.generateViewId());
                    retry.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    retry.setMinHeight(org.brivirel.common.utils.DisplayUtil.dip2Pixel(retry.getContext(), 24));
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        TextLayoutCompat.applyBreakStrategy(retry);
                        TextLayoutCompat.applyHyphenation(retry);
                    }
                    retry.setText(retry.getContext().getString(R.string.action_retry));
                    retry.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                    retry.setGravity(Gravity.CENTER);
                    retry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    retry.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
                    // The retry label is made clickable and focusable, but this method sets no
                    // click listener on it.
                    retry.setClickable(true);
                    retry.setFocusable(true);
                    retry.setLineSpacing(0.0F, 1.0F);
                    retry.setMaxLines(2);
                    retry.setEllipsize(at);
                    actionView = retry;
                    // applyColor is called only after the container, name, message and retry views
                    // all exist, so each of its null checks passes and every view gets its color.
                    applyColor();
                    // rootView points at the retry label, while the method returns the
                    // FrameLayout.
                    rootView = actionView;
                    body.addView(titleView);
                    body.addView(actionView);
                    ViewGroup container2 = this.container2;
                    if (container2 != null) {
                        // container2 was assigned above and is non-null here. The header is added
                        // before the body, so it sits on top in the vertical layout.
                        container2.addView(header);
                    }
                    ViewGroup contentLayout1 = this.container2;
                    if (contentLayout1 != null) {
                        contentLayout1.addView(body);
                    }
                    // The content layout becomes the FrameLayout's only child.
                    root.addView(this.container2);
                    return root;
                }
            // This branch matches case 0 except for the bottom padding. The text-direction and
            // typeface/line-spacing calls are in a different order, which does not change the
            // result.
            default:
                {
                    FrameLayout root = new FrameLayout(context);
                    root.setId(View.generateViewId());
                    root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    LinearLayout container = new LinearLayout(context);
                    container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    int padding = org.brivirel.common.utils.DisplayUtil.dip2Pixel(container.getContext(), 16);
                    // Left, top and right padding are 16dp and the bottom is 24dp. At a density of
                    // 2.0 that is 32, 32, 32 and 48px.
                    container.setPadding(padding, padding, padding, org.brivirel.common.utils.DisplayUtil.dip2Pixel(container.getContext(), 24));
                    container.setOrientation(LinearLayout.VERTICAL);
                    this.container2 = container;
                    LinearLayout header = new LinearLayout(context);
                    header.setId(View.generateViewId());
                    header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    header.setOrientation(LinearLayout.HORIZONTAL);
                    header.setGravity(Gravity.CENTER_VERTICAL);
                    if (!org.brivirel.common.utils.FrescoUtils.isInited()) {
                        org.brivirel.common.utils.FrescoUtils.initialize(ContextHolder.getContext());
                    }
                    com.facebook.drawee.view.SimpleDraweeView icon = new com.facebook.drawee.view.SimpleDraweeView(context);
                    icon.setId(View.generateViewId());
                    int iconWidth = org.brivirel.common.utils.DisplayUtil.dip2Pixel(icon.getContext(), 18);
                    int iconHeight = org.brivirel.common.utils.DisplayUtil.dip2Pixel(icon.getContext(), 18);
                    icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
                    String cardTag = this.cardTag;
                    if (cardTag != null) {
                        icon.setImageURI(Uri.parse(cardTag));
                    }
                    icon.setBackgroundColor(Color.TRANSPARENT);
                    imageView = icon;
                    org.brivirel.card.support.PlaceHolderView.setRoundedOutline(3.6F, context, icon);
                    TextView view = new TextView(context);
                    view.setId(View.generateViewId());
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            org.brivirel.common.utils.DisplayUtil.dip2Pixel(view.getContext(), 16));
                    params.setMarginStart(org.brivirel.common.utils.DisplayUtil.dip2Pixel(view.getContext(), 8));
                    view.setLayoutParams(params);
                    view.setText(cardTitle);
                    view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    view.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
                    view.setMaxLines(1);
                    TextUtils.TruncateAt at = TextUtils.TruncateAt.END;
                    view.setEllipsize(at);
                    nameView = view;
                    header.addView(imageView);
                    header.addView(nameView);
                    LinearLayout body = new LinearLayout(context);
                    body.setId(View.generateViewId());
                    body.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    body.setOrientation(LinearLayout.VERTICAL);
                    body.setGravity(Gravity.CENTER);
                    TextView messageView = new TextView(context);
                    messageView.setId(View.generateViewId());
                    messageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    messageView.setMinHeight(org.brivirel.common.utils.DisplayUtil.dip2Pixel(messageView.getContext(), 22));
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        TextLayoutCompat.applyBreakStrategy(messageView);
                        TextLayoutCompat.applyHyphenation(messageView);
                    }
                    messageView.setText(messageView.getContext().getString(R.string.error_load_failed));
                    messageView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                    messageView.setGravity(Gravity.CENTER);
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                    messageView.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
                    messageView.setLineSpacing(0.0F, 1.0F);
                    messageView.setMaxLines(2);
                    messageView.setEllipsize(at);
                    titleView = messageView;
                    TextView retry = new TextView(context);
                    retry.setId(View.generateViewId());
                    retry.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    retry.setMinHeight(org.brivirel.common.utils.DisplayUtil.dip2Pixel(retry.getContext(), 24));
                    // Setting text direction before the text here gives the same result as setting
                    // it after.
                    retry.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        TextLayoutCompat.applyBreakStrategy(retry);
                        TextLayoutCompat.applyHyphenation(retry);
                    }
                    retry.setText(retry.getContext().getString(R.string.action_retry));
                    retry.setGravity(Gravity.CENTER);
                    retry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                    retry.setTypeface(org.brivirel.card.support.PlaceHolderView.access$getMediumTypeface(this));
                    retry.setClickable(true);
                    retry.setFocusable(true);
                    retry.setLineSpacing(0.0F, 1.0F);
                    retry.setMaxLines(2);
                    retry.setEllipsize(at);
                    actionView = retry;
                    applyColor();
                    // As in case 0, rootView refers to the retry label, not the returned frame.
                    rootView = actionView;
                    body.addView(titleView);
                    body.addView(actionView);
                    ViewGroup container2 = this.container2;
                    if (container2 != null) {
                        container2.addView(header);
                    }
                    ViewGroup contentLayout1 = this.container2;
                    if (contentLayout1 != null) {
                        contentLayout1.addView(body);
                    }
                    // The padded content layout is the frame's single child.
                    root.addView(this.container2);
                    return root;
                }
        }
    }
}

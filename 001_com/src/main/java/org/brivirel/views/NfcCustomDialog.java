/*
 * Bottom-sheet dialog that shows an icon, a name, a message and one positive button. The
 * constructor inflates the layout, sizes the window and binds the four public view fields.
 * loading() then paints grey placeholder shapes, and the setIcon, setName and setMessage methods
 * replace those placeholders with real content. On fold displays, show and dismiss add and remove
 * the dialog in FoldScreenManager, so the two calls must stay paired.
 */
package org.brivirel.views;

import app.core.api.CheckableDialog;
import app.shared.core.CoreResources;
import app.shared.core.ThemeUtils;
import app.shared.core.UiKitResources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog;

import org.brivirel.common.compat.BuildPlatform;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.runtime.FoldScreenManager;

public class NfcCustomDialog extends NearBottomSheetDialog implements CheckableDialog {
    /**
     * Width in dp, converted to pixels by DisplayUtil.dip2Pixel. It is used only when the display
     * is foldable and the fold status reads 1.
     */
    private static final int DEFAULT_DIALOG_WIDTH = 496;

    /**
     * These view fields are assigned by initView during construction, so they are bound before any
     * setter, loading() or show() runs.
     */
    public TextView mMessage;
    public SimpleDraweeView mIcon;
    public TextView mName;
    public Button mPositiveButton;
    /**
     * Kept separately from getContext() because show() tests whether it is an Activity and
     * initView gets the WindowManager from it.
     */
    public Context mContext;

    public NfcCustomDialog(@NonNull Context context) {
        super(context, UiKitResources.style.nfc_dialog_theme);
        mContext = context;
        initView();
    }

    @Override
    public void dismiss() {
        // Undoes the addDialog made in show() under the same fold-display test, so
        // FoldScreenManager never keeps a dismissed dialog.
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            FoldScreenManager.getInstance().removeDialog(this);
        }
        super.dismiss();
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public void initView() {
        // Runs before setContentView because the layout holds the nfc_icon view that is cast to
        // SimpleDraweeView below, and that view needs Fresco set up before inflation.
        FrescoUtils.initialize(getContext());
        super.setContentView(CoreResources.layout.nfc_custom_dialog);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Window width has three cases. An unfolded fold display (status 1) gets a fixed 496 dp.
        // Otherwise the smaller screen side is used, so a 1080x2400 screen gives 1080 px in either
        // orientation. Without a WindowManager the width is match_parent. Height always wraps the
        // content.
        if (FoldScreenUtil.getInstance().isFoldDisplay()
                && FoldScreenManager.getInstance().getScreenFoldStatus() == 1) {
            window.setLayout(
                    DisplayUtil.dip2Pixel(getContext(), DEFAULT_DIALOG_WIDTH),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            window.setLayout(
                    Math.min(metrics.widthPixels, metrics.heightPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        window.getAttributes().gravity = Gravity.BOTTOM;
        mMessage = (TextView) findViewById(CoreResources.id.nfc_message);
        mIcon = (SimpleDraweeView) findViewById(CoreResources.id.nfc_icon);
        mName = (TextView) findViewById(CoreResources.id.nfc_name);
        mPositiveButton = (Button) findViewById(CoreResources.id.nfc_positive_button);
        // The theme is applied only after the views are bound, so it reaches the inflated
        // children.
        ThemeUtils.applyTheme(this);
    }

    /**
     * Builds a skeleton look: the icon gets a rounded grey background, and the name and message
     * get grey bars of fixed pixel widths (300 and 630). The margins and widths are raw pixels,
     * not dp.
     */
    public void loading() {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(36);
        shape.setColor(getContext().getResources().getColor(CoreResources.color.nfc_loading_placeholder));
        mIcon.setBackground(shape);
        GradientDrawable name = new GradientDrawable();
        name.setCornerRadius(6);
        name.setColor(getContext().getResources().getColor(CoreResources.color.nfc_loading_placeholder));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 40, 0, 0);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mName.setWidth(300);
        mName.setBackground(name);
        mName.setLayoutParams(params2);

        // The message has its own params object, so the name keeps its 40 px top margin.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0, 30, 0, 0);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        mMessage.setWidth(630);
        // The same GradientDrawable instance backs both the name and message placeholders.
        mMessage.setBackground(name);
        mMessage.setLayoutParams(params3);
    }

    /**
     * set Icon.
     *
     * @param icon an {@link Bitmap}.
     * @see #setMessage(int)
     * @see #setMessage(CharSequence)
     */
    public void setIcon(Bitmap icon) {
        // Only the image changes here; the grey placeholder background from loading() stays behind
        // the bitmap.
        mIcon.setImageBitmap(icon);
    }

    /**
     * set Icon.
     *
     * @param icon an {@link Drawable}.
     * @see #setMessage(int)
     * @see #setMessage(CharSequence)
     */
    public void setIcon(Drawable icon) {
        // As with the Bitmap variant, the loading() background is left in place.
        mIcon.setImageDrawable(icon);
    }

    /**
     * set Icon.
     *
     * @param uri an {@link Uri}.
     * @see #setMessage(int)
     * @see #setMessage(CharSequence)
     */
    public void setIcon(Uri uri) {
        // Unlike the other setIcon variants, this one also clears the placeholder background to
        // transparent.
        mIcon.setImageURI(uri);
        mIcon.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Set the message to display using the given resource id.
     *
     * @param resId the resource id of the string resource to use.
     */
    public void setMessage(int resId) {
        // Resolves the string resource and then goes through the CharSequence overload, so both
        // overloads apply the same layout reset.
        setMessage(getContext().getString(resId));
    }

    /**
     * Set the message to display.
     *
     * @param message The message to display.
     */
    public void setMessage(CharSequence message) {
        // This replaces the fixed 630 px width and
        // margins from loading.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMessage.setLayoutParams(params);
        // Centers the text, drops any padding and clears the grey placeholder, leaving a plain
        // full-width text line.
        mMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        mMessage.setPadding(0, 0, 0, 0);
        mMessage.setText(message);
        mMessage.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * set Name.
     *
     * @param message an title value.
     * @see #setMessage(int)
     * @see #setMessage(CharSequence)
     */
    public void setName(CharSequence message) {
        // The fresh match_parent params drop the 40 px top margin set by loading(). Spacing now
        // comes from the 30 px top padding, and the size returns from the 12 sp placeholder to 14
        // sp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mName.setLayoutParams(params);
        mName.setGravity(Gravity.CENTER_HORIZONTAL);
        mName.setPadding(0, 30, 0, 0);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mName.setText(message);
        mName.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is pressed.
     *
     * @param listener The {@link View.OnClickListener} to use.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        // Only attaches the listener; the dialog is not dismissed unless the listener does so.
        mPositiveButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        // Showing a window for a finishing or destroyed Activity fails, so show() returns silently
        // in that case.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (BuildPlatform.isTV()) {
            // On TV the positive button takes focus so a remote can reach it.
            mPositiveButton.requestFocus();
        }
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            // Registered before super.show(); dismiss() removes it again.
            FoldScreenManager.getInstance().addDialog(this);
        }
        // Hides the bottom sheet's drag handle, so the sheet cannot be dragged by it.
        getDragableLinearLayout().getDragView().setVisibility(View.GONE);
        super.show();
        // Uses the same unfolded-fold test as initView: only when the fixed-width layout is not in
        // use does the navigation bar take the dark or light color chosen by
        // ThemeUtils.isDarkMode().
        if (!(FoldScreenUtil.getInstance().isFoldDisplay()
                && FoldScreenManager.getInstance().getScreenFoldStatus() == 1)) {
            NavigationUtils.setNavigationColor(
                    getWindow(),
                    getContext(),
                    getContext()
                            .getResources()
                            .getColor(ThemeUtils.isDarkMode()
                                    ? CoreResources.color.navigation_bar_dark
                                    : CoreResources.color.navigation_bar_light));
        }
    }
}

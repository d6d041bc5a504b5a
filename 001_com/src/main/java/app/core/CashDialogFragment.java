/*
 * Shows a CashDialog as a bottom-sheet dialog on top of a PayActivity and keeps its width and
 * colours in step with the screen. onCreate registers the fragment with FoldScreenManager and
 * onDestroyView removes it; between the two, fold changes resize a visible dialog through
 * updateDialogWidth. onCreateDialog builds the dialog and finds contentView, which
 * updateWindowStyle restyles on start and on every configuration change. Cancelling reports a user
 * cancel to the PayActivity and finishes it, and any dismissal writes isFirstEnterCash as false
 * into the argument bundle.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.nearme.instant.oms.R;
import com.nearme.instant.oms.pay.PayActivity;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.runtime.FoldScreenManager;

public class CashDialogFragment extends DialogFragment implements FoldScreenManager.FoldScreenChangeListener {
    public static final String TAG = "CashDialogFragment";

    /**
     * Captured in onCreate; onCreateDialog and onCancel depend on it, and onCancel casts it to
     * PayActivity.
     */
    public Activity activity;
    public CashDialog dialog;
    /**
     * Found inside the dialog in onCreateDialog; updateWindowStyle sets its background, so
     * onCreateDialog must have run first.
     */
    public ViewGroup contentView;

    public static CashDialogFragment newInstance(Bundle bundle) {
        CashDialogFragment cashDialogFragment = new CashDialogFragment();
        cashDialogFragment.setArguments(bundle);
        return cashDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.support.panel.R.style.DefaultBottomSheetDialog);
        activity = getActivity();
        FoldScreenManager.getInstance().addFoldScreenChangeListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new CashDialog(activity, getArguments());
        contentView = dialog.findViewById(R.id.cash_dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The local getDialog result shadows the field; styling needs a window, which exists only
        // once the dialog has been created.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            updateWindowStyle();
        }
    }

    /**
     * Called by FoldScreenManager on a fold change; only a dialog that is currently showing is
     * resized.
     */
    @Override
    public void FoldScrennChange() {
        if (dialog != null && dialog.isShowing()) {
            updateDialogWidth();
        }
    }

    /**
     * Width follows the screen width in dp: 840 or more uses the grid panel width in pixels unless
     * pan-screen compatible display is needed, which gets the full screen width; 600 to 839 uses
     * the panel width unless the device is an unfolded foldable, where only forced fold-screen
     * mode keeps the panel width and otherwise the full width is used; below 600 uses the full
     * device width. For example 700 dp on an unfolded foldable without forced mode fills the
     * screen. Height always wraps content.
     */
    public final void updateDialogWidth() {
        int screenWidth = DisplayUtil.getScreenWidthByDP();
        int dialogWidth;
        if (screenWidth >= 840) {
            if (!(FoldScreenManager.getInstance().needPanScreenCompatibleDisplay(getContext()))) {
                dialogWidth = DisplayUtil.dip2Pixel(getContext(), GridUtil.getInstance().getPanelWidth());
            } else {
                dialogWidth = DisplayUtil.getScreenWidth(getContext());
            }
        } else if (screenWidth >= 600) {
            if (FoldScreenUtil.getInstance().isFoldDisplay() && FoldScreenUtil.getInstance().isFoldWithOpenMode()) {
                if (DisplayUtil.isForceFoldScreen()) {
                    dialogWidth = DisplayUtil.dip2Pixel(getContext(), GridUtil.getInstance().getPanelWidth());
                } else {
                    dialogWidth = DisplayUtil.getScreenWidth(getContext());
                }
            } else {
                dialogWidth = DisplayUtil.dip2Pixel(getContext(), GridUtil.getInstance().getPanelWidth());
            }
        } else {
            // Resources.getSystem reports the device's display metrics rather than this context's.
            dialogWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        dialog.setWidth(dialogWidth);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both branches clear the translucent status and navigation flags and add
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, because the bar colours set at the end only show when the
     * window draws the bar backgrounds itself.
     */
    public final void updateWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            int navigationBg;
            if (DarkModeUtil.isDarkMode(getContext())) {
                navigationBg = ContextCompat.getColor(getActivity(), R.color.cash_background_dark);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // M 以后移除 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag 的设置
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                // Unfolded foldables and pan displays get the fold-screen background; the same
                // drawable goes on the content view and on the dialog panel.
                if (FoldScreenUtil.getInstance().isFoldWithOpenMode() || FoldScreenUtil.getInstance().isPanDisplay()) {
                    contentView.setBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_fold_screen_dark));
                    this.dialog.setPanelBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_fold_screen_dark));
                } else {
                    contentView.setBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_menubar_dialog_dark));
                    this.dialog.setPanelBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_menubar_dialog_dark));
                }
            } else {
                navigationBg = ContextCompat.getColor(getActivity(), R.color.cash_background);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // In light mode the light-status-bar flag is added so the status bar icons turn
                // dark on the light background, while the dark branch clears it for light icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                if (FoldScreenUtil.getInstance().isFoldWithOpenMode() || FoldScreenUtil.getInstance().isPanDisplay()) {
                    contentView.setBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_fold_screen));
                    this.dialog.setPanelBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_fold_screen));
                } else {
                    contentView.setBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_menubar_dialog));
                    this.dialog.setPanelBackground(getResources().getDrawable(org.brivirel.runtime.R.drawable.bg_menubar_dialog));
                }
            }
            // The status bar is made transparent while the navigation bar takes the background
            // colour chosen above.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(navigationBg);
        }
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    /**
     * The cancel result is posted to the PayActivity before the default handling and the host
     * activity is finished afterwards, so cancelling the sheet also closes the payment screen.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        ((PayActivity) activity).postCallbackToInterface(Boolean.FALSE, 200, "user cancel", false);
        super.onCancel(dialog);
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FoldScreenManager.getInstance().removeFoldScreenChangeListener(this);
    }

    /**
     * Re-applies colours and backgrounds, for example when dark mode is switched while the dialog
     * is open; the width is not recomputed here.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        updateWindowStyle();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Arguments are null when newInstance was given null; otherwise the flag is written into
        // the bundle the fragment holds, so code reading the same arguments later sees false.
        if (getArguments() != null) {
            getArguments().putBoolean("isFirstEnterCash", false);
        }
        super.onDismiss(dialog);
    }
}

/*
 * Builds preconfigured alert dialog builders: confirm dialogs with an optional checkbox, one-,
 * two- and three-button dialogs, and a rotating loading dialog. Though the class extends
 * COUIAlertDialogBuilder, each create method constructs a separate builder on the stored context,
 * keeps it in mBuilder and returns it for the caller to create and show. Checkbox selections from
 * any security-style dialog built here go into one shared isChecked field, read back through
 * isChecked(). A shown dialog can be registered with setConfigurationChanged so that a UI mode
 * change cancels it, and removeConfigurationChanged later unregisters it from the
 * ConfigurationManager singleton.
 */
package com.nearme.instant.runtime;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder;
import com.oplus.anim.EffectiveAnimationView;
import com.support.dialog.R;

import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.HapConfiguration;

public class COUICustomDialogBuilder extends COUIAlertDialogBuilder implements ConfigurationManager.ConfigurationListener {
    /**
     * Set only by setConfigurationChanged; it is the dialog that onConfigurationChanged may
     * cancel.
     */
    private AlertDialog mAlertDialog;
    /**
     * Every create method replaces this, so it refers to the most recently built builder.
     */
    private COUIAlertDialogBuilder mBuilder;
    /**
     * Last checkbox state reported by a dialog built here; it starts false and is shared by all
     * dialogs from this instance.
     */
    private boolean isChecked;
    private Context mContext;

    public COUICustomDialogBuilder(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Ties the progress animation to the window's lifetime: it plays while the dialog window is
     * attached and pauses on detach. The progress view is looked up in the decor view, so a
     * listener is registered only if the dialog's content exists and contains that view; otherwise
     * the method returns without effect.
     */
    public void addOnWindowAttachListener(final AlertDialog dialog) {
        final Window window = dialog.getWindow();
        final EffectiveAnimationView rotatingView = window.getDecorView().findViewById(R.id.progress);
        if (rotatingView != null) {
            ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
            if (observer != null) {
                observer.addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                        rotatingView.playAnimation();
                    }

                    @Override
                    public void onWindowDetached() {
                        rotatingView.pauseAnimation();
                    }
                });
            }
        }

    }

    /**
     * Builds a two-button confirm dialog that always carries a checkbox labelled checkName; the
     * message is left out when content is null or empty. Both buttons share listener, which tells
     * them apart by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE), and originCheck only
     * decides whether the dialog can be cancelled.
     */
    public COUIAlertDialogBuilder createAlertDialog(String title, String content, String positiveName,
                                                    String negativeName, DialogInterface.OnClickListener listener,
                                                    boolean originCheck, String checkName) {
        mBuilder = new COUISecurityAlertDialogBuilder(mContext);
        mBuilder.setTitle(title);
        if (!TextUtils.isEmpty(content)) {
            mBuilder.setMessage(content);
        }
        ((COUISecurityAlertDialogBuilder) mBuilder).setHasCheckBox(true);
        ((COUISecurityAlertDialogBuilder) mBuilder).setCheckBoxString(checkName);
        ((COUISecurityAlertDialogBuilder) mBuilder).setShowStatementText(false);
        ((COUISecurityAlertDialogBuilder) mBuilder).setOnSelectedListener((which, isChecked) -> {
            // Index 0 is taken as the checkbox and other indices are ignored, so isChecked holds
            // the checkbox state by the time a button is handled.
            if (which == 0) {
                this.isChecked = isChecked;
            }
        });
        mBuilder.setPositiveButton(positiveName, listener);
        mBuilder.setNegativeButton(negativeName, listener);
        mBuilder.setCancelable(originCheck);
        return mBuilder;
    }

    /**
     * Single-button notice; unlike the checkbox variant, the message is set even when content is
     * empty.
     */
    public COUIAlertDialogBuilder createAlertDialogOneBut(String title, String content, String btnName,
                                                          DialogInterface.OnClickListener listener,
                                                          boolean isTouchCancel) {
        mBuilder = new COUIAlertDialogBuilder(mContext);
        mBuilder.setTitle(title);
        mBuilder.setMessage(content);
        mBuilder.setPositiveButton(btnName, listener);
        mBuilder.setCancelable(isTouchCancel);
        return mBuilder;
    }

    /**
     * Only a title is set on the rotating style and no buttons are added; use
     * addOnWindowAttachListener on the created dialog to run any progress animation.
     */
    public COUIAlertDialogBuilder createLoadingDialog(String msg) {
        mBuilder = new COUIAlertDialogBuilder(mContext, R.style.COUIAlertDialog_Rotating);
        mBuilder.setTitle(msg);
        return mBuilder;
    }

    /**
     * Uses an explicit theme together with the COUIAlertDialog_Center_Tiny style; all three
     * buttons share listener, which tells them apart by which, and cancelability is left at the
     * builder default.
     */
    public COUIAlertDialogBuilder createLongButtonAlertDialog(String title, String content, String positiveBtnText,
                                                              String negativeBtnText, String neutralBtnText,
                                                              DialogInterface.OnClickListener listener) {
        mBuilder = new COUIAlertDialogBuilder(mContext, com.support.appcompat.R.style.Theme_COUI_Light,
                R.style.COUIAlertDialog_Center_Tiny);
        mBuilder.setTitle(title);
        mBuilder.setMessage(content);
        mBuilder.setPositiveButton(positiveBtnText, listener);
        mBuilder.setNegativeButton(negativeBtnText, listener);
        mBuilder.setNeutralButton(neutralBtnText, listener);
        return mBuilder;
    }

    /**
     * Button roles are remapped: setToBackground becomes the positive button, loadGame the neutral
     * one and cancelStr the negative one, so listener must map BUTTON_POSITIVE, BUTTON_NEUTRAL and
     * BUTTON_NEGATIVE to match. When hasCheckBox is false no selection listener is attached, and
     * isChecked keeps whatever an earlier dialog left there.
     */
    public COUIAlertDialogBuilder createThreeButtonDialog(String title, String message, String setToBackground,
                                                          String cancelStr,
                                                          String loadGame,
                                                          DialogInterface.OnClickListener listener,
                                                          boolean hasCheckBox,
                                                          String checkBoxText) {
        mBuilder = new COUISecurityAlertDialogBuilder(mContext);
        mBuilder.setTitle(title);
        mBuilder.setMessage(message);
        ((COUISecurityAlertDialogBuilder) mBuilder).setHasCheckBox(hasCheckBox);
        if (hasCheckBox) {
            ((COUISecurityAlertDialogBuilder) mBuilder).setOnSelectedListener((which, isChecked) -> {
                if (which == 0) {
                    this.isChecked = isChecked;
                }
            });
            ((COUISecurityAlertDialogBuilder) mBuilder).setShowStatementText(false);
            ((COUISecurityAlertDialogBuilder) mBuilder).setCheckBoxString(checkBoxText);
        }
        mBuilder.setPositiveButton(setToBackground, listener);
        mBuilder.setNeutralButton(loadGame, listener);
        mBuilder.setNegativeButton(cancelStr, listener);
        return mBuilder;
    }

    @Override
    public void onConfigurationChanged(HapConfiguration newHapConfig) {
        // Acts only when the UI mode actually differs from the previous configuration.
        if (newHapConfig.getUiMode() != newHapConfig.getLastUiMode()) {
            // If the app forces night mode on or off, its theme does not follow the system, so the
            // dialog stays up; in any other mode, such as follow-system, a showing dialog is
            // cancelled, which also fires its cancel listener.
            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES &&
                    AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.cancel();
                }
            }
        }
    }

    /**
     * Pairs with setConfigurationChanged; without this call the builder stays registered with the
     * singleton manager.
     */
    public void removeConfigurationChanged() {
        ConfigurationManager.getInstance().removeListener(this);
    }

    /**
     * Allows forced dark rendering on the whole decor view, then opts the security checkbox in
     * separately. That second step runs only on Android Q (API 29) and above, where
     * View.setForceDarkAllowed exists, and dialogs without the checkbox skip it.
     */
    public void setCheckBoxAllowForceDark(AlertDialog dialog) {
        final View rootView = dialog.getWindow().getDecorView();
        COUIDarkModeUtil.setForceDarkAllow(rootView, true);
        final View securityCheckbox = rootView.findViewById(R.id.coui_security_alert_dialog_checkbox);
        if (securityCheckbox != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //noinspection AndroidLintNewApi - need to check SDK_INT >= Q
            securityCheckbox.setForceDarkAllowed(true);
        }
    }

    /**
     * Call with the shown dialog; only one dialog is tracked, so a later call replaces the earlier
     * one, and addListener is called again each time.
     */
    public void setConfigurationChanged(AlertDialog dialog) {
        mAlertDialog = dialog;
        ConfigurationManager.getInstance().addListener(this);
    }

    /**
     * Plain two-button dialog; the message is set even when content is empty, and touchCance
     * decides whether the dialog can be cancelled.
     */
    public COUIAlertDialogBuilder createAlertDialog(String title, String content, String positiveBtnText,
                                                    String negativeBtnText, DialogInterface.OnClickListener listener,
                                                    boolean touchCance
    ) {
        mBuilder = new COUIAlertDialogBuilder(mContext);
        mBuilder.setTitle(title);
        mBuilder.setMessage(content);
        mBuilder.setPositiveButton(positiveBtnText, listener);
        mBuilder.setNegativeButton(negativeBtnText, listener);
        mBuilder.setCancelable(touchCance);
        return mBuilder;
    }

    /**
     * Same as the previous overload, except that imgControl is handed to the builder's
     * three-argument setPositiveButton.
     */
    public COUIAlertDialogBuilder createAlertDialog(String title, String content, String positiveBtnText,
                                                    String negativeBtnText, DialogInterface.OnClickListener listener,
                                                    boolean touchCance, boolean imgControl
    ) {
        mBuilder = new COUIAlertDialogBuilder(mContext);
        mBuilder.setTitle(title);
        mBuilder.setMessage(content);
        mBuilder.setPositiveButton(positiveBtnText, listener, imgControl);
        mBuilder.setNegativeButton(negativeBtnText, listener);
        mBuilder.setCancelable(touchCance);
        return mBuilder;
    }

    /**
     * Uses the COUIAlertDialog_BottomAssignment style, and empty texts drop their parts: content
     * "", negativeBtnText "Cancel" and neutralBtnText null give a title with positive and negative
     * buttons, no message and no neutral button. The positive button is always added.
     */
    public COUIAlertDialogBuilder createAlertDialog(String title, String content, String positiveBtnText,
                                                    String negativeBtnText, String neutralBtnText,
                                                    DialogInterface.OnClickListener listener, boolean touchCancal
    ) {
        mBuilder = new COUIAlertDialogBuilder(mContext, R.style.COUIAlertDialog_BottomAssignment);
        mBuilder.setTitle(title);
        if (!TextUtils.isEmpty(content)) {
            mBuilder.setMessage(content);
        }
        mBuilder.setPositiveButton(positiveBtnText, listener);
        if (!TextUtils.isEmpty(negativeBtnText)) {
            mBuilder.setNegativeButton(negativeBtnText, listener);
        }
        if (!TextUtils.isEmpty(neutralBtnText)) {
            mBuilder.setNeutralButton(neutralBtnText, listener);
        }
        mBuilder.setCancelable(touchCancal);
        return mBuilder;
    }

    /**
     * Returns the checkbox state last reported by any dialog built here, or false if none was ever
     * toggled; it is not reset between dialogs.
     */
    public boolean isChecked() {
        return isChecked;
    }
}

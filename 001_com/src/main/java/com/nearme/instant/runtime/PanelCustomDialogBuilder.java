/*
 * Builds custom-view alert dialogs for two cases: an NFC prompt and an add-shortcut prompt with a
 * checkbox. A create method inflates the layout, keeps the view in a field and returns a fresh
 * builder in mBuilder, which the caller shows. The matching init method then fills that view, so
 * it must be called after the create method. The shortcut checkbox writes a seven-day timestamp
 * for mPackageName. setConfigurationChanged and removeConfigurationChanged register and unregister
 * this builder so a dialog it was given can be cancelled when the UI mode changes.
 */
package com.nearme.instant.runtime;

import app.core.api.CheckableDialog;
import app.core.DarkModeUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.HapConfiguration;
import org.brivirel.runtime.R;

public class PanelCustomDialogBuilder extends COUIAlertDialogBuilder implements CheckableDialog,
        ConfigurationManager.ConfigurationListener {
    /**
     * Bound only by initShortcutView and null until then, which is why isChecked and show test it
     * first.
     */
    protected COUICheckBox mCheckBox;
    /**
     * Package under which the seven-day timestamp is stored, so setPackageName must run before the
     * user can tick the checkbox.
     */
    protected String mPackageName;
    private View shortcutView;
    private View NFCView;
    /**
     * Dialog that onConfigurationChanged may cancel; only setConfigurationChanged assigns it.
     */
    private AlertDialog mAlertDialog;
    /**
     * Replaced on every create call, so after creating one dialog type the builder for the other
     * is no longer held here.
     */
    private COUIAlertDialogBuilder mBuilder;
    protected Context mContext;

    public PanelCustomDialogBuilder(@NonNull final Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Stores the current wall-clock milliseconds under mPackageName; the checkbox listener in
     * initShortcutView is its only caller.
     */
    private void recordShortcutForbiddenSevenDay() {
        MMKVUtil.getInstance().setShortcutForbiddenSevenDay(mPackageName, System.currentTimeMillis());
    }

    /**
     * Inflates the NFC layout into NFCView so initNFCView can fill it later; the returned builder,
     * not this one, carries the view and buttons.
     */
    public COUIAlertDialogBuilder createNFCDialog(int btnText, DialogInterface.OnClickListener listener, boolean cancelable) {
        NFCView = LayoutInflater.from(mContext).inflate(R.layout.nfc_dialog, null);
        mBuilder = new COUIAlertDialogBuilder(mContext, com.support.dialog.R.style.COUIAlertDialog_Custom);
        mBuilder.setView(NFCView);
        mBuilder.setPositiveButton(btnText, listener, true);
        mBuilder.setCancelable(cancelable);
        return mBuilder;
    }

    /**
     * Both buttons share one listener, which can tell them apart by the which argument it
     * receives.
     */
    public COUIAlertDialogBuilder createShortcutDialog(int btnText, int otherBtnText, DialogInterface.OnClickListener listener, boolean cancelable) {
        shortcutView = LayoutInflater.from(mContext).inflate(R.layout.custom_bottom_dialog, null);
        mBuilder = new COUIAlertDialogBuilder(mContext, com.support.dialog.R.style.COUIAlertDialog_Custom);
        mBuilder.setView(shortcutView);
        mBuilder.setPositiveButton(btnText, listener);
        mBuilder.setNegativeButton(otherBtnText, listener);
        mBuilder.setCancelable(cancelable);
        return mBuilder;
    }

    /**
     * Until FrescoUtils reports it is initialised, the call reschedules itself on the UI executor
     * with a delay of 50 and retries on every pass. NFCView must already exist from
     * createNFCDialog.
     */
    public void initNFCView(String message) {
        if (!FrescoUtils.isInited()) {
            Executors.ui().executeWithDelay(
                    () -> initNFCView(message),
                    50
            );
            return;
        }

        TextView textMessage = NFCView.findViewById(R.id.message);
        textMessage.setText(message);
    }

    /**
     * Same deferral as the one-argument form. Here it also protects the SimpleDraweeView, which
     * loads the icon URI through Fresco.
     */
    public void initNFCView(String message, Uri icon, String name) {
        if (!FrescoUtils.isInited()) {
            Executors.ui().executeWithDelay(
                    () -> initNFCView(message, icon, name),
                    50
            );
            return;
        }

        TextView textMessage = NFCView.findViewById(R.id.message);
        SimpleDraweeView imageIcon = NFCView.findViewById(R.id.icon);
        TextView iconName = NFCView.findViewById(R.id.name);

        textMessage.setText(message);
        imageIcon.setImageURI(icon);
        iconName.setText(name);
    }

    /**
     * Uses the same deferral and needs shortcutView from createShortcutDialog. Text colours are
     * chosen once from the dark mode at this moment and are not refreshed later.
     */
    public void initShortcutView(String title, String message, Bitmap icon, String name){
        if (!FrescoUtils.isInited()) {
            Executors.ui().executeWithDelay(
                    () -> initShortcutView(title, message, icon, name),
                    50
            );
            return;
        }

        TextView titleName = shortcutView.findViewById(R.id.title);
        TextView textMessage = shortcutView.findViewById(R.id.message);
        ImageView imageIcon = shortcutView.findViewById(R.id.icon);
        TextView iconName = shortcutView.findViewById(R.id.name);
        mCheckBox = shortcutView.findViewById(R.id.checkbox);

        titleName.setText(title);
        textMessage.setText(message);
        // A recycled bitmap cannot be drawn, so in that case the icon view keeps whatever the
        // layout inflated.
        if(!icon.isRecycled()) {
            imageIcon.setImageBitmap(icon);
        }
        iconName.setText(name);

        if(DarkModeUtil.isDarkMode(mContext)) {
            titleName.setTextColor(mContext.getResources().getColor(R.color.color_dialog_title_dark));
            textMessage.setTextColor(mContext.getResources().getColor(R.color.color_dialog_msg_dark));
            iconName.setTextColor(mContext.getResources().getColor(R.color.color_dialog_title_dark));
            mCheckBox.setTextColor(mContext.getResources().getColor(R.color.color_dialog_msg_dark));
        }else {
            titleName.setTextColor(mContext.getResources().getColor(R.color.color_dialog_title));
            textMessage.setTextColor(mContext.getResources().getColor(R.color.color_dialog_msg));
            iconName.setTextColor(mContext.getResources().getColor(R.color.color_dialog_title));
            mCheckBox.setTextColor(mContext.getResources().getColor(R.color.color_dialog_msg));
        }

        // Only a change into state 2 records the timestamp. Leaving that state afterwards does not
        // clear the stored value.
        mCheckBox.setOnStateChangeListener((b, i) -> {
            if (b.getState() == 2) {
                recordShortcutForbiddenSevenDay();
            }
        });
    }

    @Override
    public boolean isChecked() {
        if(mCheckBox != null){
            return mCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(HapConfiguration configuration) {
        // Acts only when the UI mode really changed and the app's night mode is neither fixed
        // value, meaning it follows the system. The showing dialog is cancelled rather than
        // restyled, because its colours were fixed in initShortcutView.
        if (configuration.getUiMode() != configuration.getLastUiMode()) {
            if(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                if(mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.cancel();
                }
            }
        }
    }

    public void removeConfigurationChanged() {
        ConfigurationManager.getInstance().removeListener(this);
    }

    /**
     * The listener stays registered until removeConfigurationChanged runs, so the two calls should
     * be paired.
     */
    public void setConfigurationChanged(AlertDialog dialog) {
        this.mAlertDialog = dialog;
        ConfigurationManager.getInstance().addListener(this);
    }

    @Override
    public AlertDialog show() {
        // The checkbox label is applied only at show time, and only if initShortcutView has
        // already bound the checkbox.
        if(mCheckBox != null) {
             mCheckBox.setText(mContext.getString(R.string.dlg_shortcut_silent));
        }
        return super.show();
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
}

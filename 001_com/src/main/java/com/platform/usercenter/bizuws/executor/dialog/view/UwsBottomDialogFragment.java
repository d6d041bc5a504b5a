/*
 * Builds an alert dialog pinned to the bottom of the window from a DialogParam held in the
 * fragment arguments. The message and the neutral and negative buttons are each added only when
 * their text is non-empty. Both buttons share one listener that turns the pressed button into a
 * name, sets mIsClickDismiss and passes the name to returnBtnClickEvent. The param's flags decide
 * whether the back key and outside touches can cancel the dialog.
 */
package com.platform.usercenter.bizuws.executor.dialog.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.platform.usercenter.bizuws.executor.dialog.DialogParam;

public class UwsBottomDialogFragment extends UwsBaseDialogFragment {

    /**
     * The bundle is stored as the fragment arguments. onCreateDialog reads the DialogParam from it
     * under "fragment_bundle_param_key".
     */
    public static DialogFragment newInstance(Bundle bundle) {
        DialogFragment dialogFragment = new UwsBottomDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments there is nothing to show. The fragment queues its own removal and
        // returns the base dialog so the non-null return contract still holds.
        if (arguments == null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return super.onCreateDialog(savedInstanceState);
        }

        Context dialogContext = requireActivity();
        COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(dialogContext);
        DialogParam dialogParam = arguments.getParcelable("fragment_bundle_param_key");
        String message = dialogParam.getMessage();
        String neutralStr = dialogParam.getNeutralBtnText();
        String negativeStr = dialogParam.getNegativeBtnText();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // which is a DialogInterface button constant. For example, BUTTON_NEUTRAL yields
        // "btnNeutral", and any other value yields "". That includes the positive button, which
        // this builder never adds.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            String button;
            switch (which) {
                case AlertDialog.BUTTON_NEGATIVE:
                    button = "btnNegative";
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    button = "btnNeutral";
                    break;
                default:
                    button = "";
                    break;
            }
            // The shared flag is set before the event is reported, so it is already true when
            // returnBtnClickEvent runs.
            mIsClickDismiss = true;
            returnBtnClickEvent(button);
        };

        if (!TextUtils.isEmpty(neutralStr)) {
            builder.setNeutralButton(neutralStr, onClickListener);
        }
        if (!TextUtils.isEmpty(negativeStr)) {
            builder.setNegativeButton(negativeStr, onClickListener);
        }
        builder.setCancelable(dialogParam.isBackCancel());

        builder.setWindowGravity(Gravity.BOTTOM);
        Dialog dialog = builder.create();
        // Outside-touch cancelling is applied to the created Dialog itself, after create().
        dialog.setCanceledOnTouchOutside(dialogParam.isOutsideCancel());
        return dialog;
    }

}

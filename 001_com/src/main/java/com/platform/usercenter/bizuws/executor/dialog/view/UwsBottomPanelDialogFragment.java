/*
 * Shows a bottom sheet that holds a full-page statement view, filled from a DialogParam in the
 * fragment arguments. The title, a statement message with tappable links, a bottom button and an
 * exit button each come from that param. The bottom button reports "btnPositive" and the exit
 * button reports "btnNegative" through returnBtnClickEvent, after setting mIsClickDismiss. Param
 * flags control outside-touch cancelling, dragging, whether the drag handle shows, and the back
 * key.
 */
package com.platform.usercenter.bizuws.executor.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.statement.COUIFullPageStatement;
import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.bizuws.executor.dialog.DialogParam;

public class UwsBottomPanelDialogFragment extends UwsBaseDialogFragment {

    public static DialogFragment newInstance(Bundle bundle) {
        DialogFragment dialogFragment = new UwsBottomPanelDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Maps the bottom button to "btnPositive" and the exit button to "btnNegative". Each path sets
     * mIsClickDismiss before reporting.
     */
    private void setOnStatementActionListener(COUIFullPageStatement panelView) {
        panelView.setButtonListener(new COUIFullPageStatement.OnButtonClickListener() {
            @Override
            public void onBottomButtonClick() {
                mIsClickDismiss = true;
                returnBtnClickEvent("btnPositive");
            }

            @Override
            public void onExitButtonClick() {
                mIsClickDismiss = true;
                returnBtnClickEvent("btnNegative");
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments the fragment removes itself and returns the base dialog, because
        // onCreateDialog must not return null.
        if (arguments == null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return super.onCreateDialog(savedInstanceState);
        }

        Context dialogContext = requireActivity();
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(dialogContext, R.style.DefaultBottomSheetDialog);
        COUIFullPageStatement panelView = new COUIFullPageStatement(dialogContext);
        // LinkMovementMethod makes link spans in the statement text respond to taps. Without it,
        // links in the message would be inert text.
        panelView.getAppStatementView().setMovementMethod(LinkMovementMethod.getInstance());
        DialogParam dialogParam = arguments.getParcelable("fragment_bundle_param_key");
        String title = dialogParam.getTitle();
        String message = dialogParam.getMessage();
        String negativeStr = dialogParam.getNegativeBtnText();
        String positiveStr = dialogParam.getPositiveBtnText();
        if (!TextUtils.isEmpty(title)) {
            panelView.setTitleText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            panelView.setAppStatement(message);
        }
        // The listener is attached whether or not button texts are supplied, so clicks are
        // reported in either case.
        setOnStatementActionListener(panelView);
        if (!TextUtils.isEmpty(positiveStr)) {
            panelView.setButtonText(positiveStr);
        }
        if (!TextUtils.isEmpty(negativeStr)) {
            panelView.setExitButtonText(negativeStr);
        }

        dialog.setContentView(panelView);
        dialog.setCanceledOnTouchOutside(dialogParam.isOutsideCancel());
        // When isDragCancel is false, the sheet's behavior refuses drag gestures, so it cannot be
        // swiped away.
        dialog.getBehavior().setDraggable(dialogParam.isDragCancel());
        if (!dialogParam.isShowDragView()) {
            dialog.hideDragView();
        }
        if (!dialogParam.isBackCancel()) {
            // swallow the back key so the panel cannot be dismissed with it
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                // Returning true consumes only KEYCODE_BACK. Every other key returns false and is
                // handled normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
        // The same flag drives setCancelable. When it is true, no key listener is installed and
        // back cancels as usual.
        dialog.setCancelable(dialogParam.isBackCancel());
        return dialog;
    }

}

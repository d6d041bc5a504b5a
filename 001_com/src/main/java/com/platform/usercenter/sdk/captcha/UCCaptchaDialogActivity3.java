/*
 * Shows a captcha inside an alert-style dialog fragment, rather than the full-screen layout the
 * base verify activity builds, and reports the outcome through that base activity's result
 * methods. initView reads the page HTML, dialog type, optional button label, size parcel and
 * storage flag from the intent, and hands them to CaptchaDialog as fragment arguments. The
 * fragment binds to its host in onAttach, turns the requested size into pixels in onCreate, and
 * then builds the dialog around the captcha view in onCreateDialog. Success, failure and cancel
 * end in sendSuccessResult, sendFailResult or sendCancelResult, and each of these finishes the
 * activity through sendResult.
 */
package com.platform.usercenter.sdk.captcha;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;

import org.jetbrains.annotations.NotNull;

public class UCCaptchaDialogActivity3 extends UCCaptchaVerifyActivity implements UCVerifyCaptcha.UCCaptchaVerifyLisenter {
    /**
     * This tag is public and not final, and CaptchaDialog's constructor uses it when logging in
     * debug builds.
     */
    public static String TAG = UCCaptchaDialogActivity3.class.getName();


    @Override
    public void initView(String html, int dialogType) {
        String actionName = getIntent().getStringExtra("action_name");
        boolean isDeviceProtectedStorage = getIntent().getBooleanExtra("key_defaultToDeviceProtectedStorage", false);
        // Both extras pass straight into the fragment's arguments. A missing action name is stored
        // as null, and onCreateDialog's getString with a default turns it into an empty string, so
        // the default cancel label is used.
        DialogFragment captchaDialog =
                CaptchaDialog.getInstance(html, dialogType, (CaptchaPageResponse.DialogSize) getIntent().getParcelableExtra("EXTRA_CAPTCHA_DIALOG_SIZE"), actionName, isDeviceProtectedStorage);
        // The dialog is skipped when the activity is already finishing, so no fragment transaction
        // is committed on a closing host.
        if (!isFinishing()) captchaDialog.show(getSupportFragmentManager(), "captcha");
    }

    /**
     * The captcha view calls this because CaptchaDialog passes this activity as its verify
     * listener. The result is forwarded and the activity then finishes.
     */
    @Override
    public void onVerifyFail() {
        sendFailResult();
    }

    @Override
    public void onVerifySuccess(String ret) {
        sendSuccessResult(ret);
    }


    /**
     * Dialog fragment that hosts the captcha view. Its host must be UCCaptchaDialogActivity3,
     * because onAttach casts the context to that class after the listener check. mListener then
     * serves as the builder context, the captcha listener and the result sender.
     */
    public static class CaptchaDialog extends DialogFragment {
        /**
         * Holds the size in pixels once onCreate has run. onCreateDialog reads its height, so
         * onCreate must come first, and the fragment lifecycle ensures this.
         */
        private CaptchaPageResponse.DialogSize mDialogSize;
        private UCCaptchaDialogActivity3 mListener;
        private String actionName;
        private String mHtml;

        /**
         * The shorter overloads default the action name to an empty string and the storage flag to
         * false.
         */
        public static CaptchaDialog getInstance(String html, int dialogType, CaptchaPageResponse.DialogSize dialogSize) {
            return getInstance(html, dialogType, dialogSize, "", false);
        }

        public static CaptchaDialog getInstance(String html, int dialogType, CaptchaPageResponse.DialogSize dialogSize, String actionName) {
            return getInstance(html, dialogType, dialogSize, actionName, false);
        }

        /**
         * Every value goes into the argument bundle instead of fields, so it survives when the
         * framework recreates the fragment. onCreate and onCreateDialog read the values back with
         * the same keys.
         */
        public static CaptchaDialog getInstance(String html, int dialogType, CaptchaPageResponse.DialogSize dialogSize, String actionName, boolean isDeviceProtectedStorage) {
            CaptchaDialog captchaDialog = new CaptchaDialog();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_CAPTCHA_HTML", html);
            bundle.putInt("dialog_type", dialogType);
            bundle.putParcelable("EXTRA_CAPTCHA_DIALOG_SIZE", dialogSize);
            bundle.putString("action_name", actionName);
            bundle.putBoolean("key_defaultToDeviceProtectedStorage", isDeviceProtectedStorage);
            captchaDialog.setArguments(bundle);
            return captchaDialog;
        }

        public CaptchaDialog() {
            if (UCCaptchaConstants.isDebug)
                Log.i(TAG, "CaptchaDialog");
        }

        @Override
        public void onAttach(@NotNull Context context) {
            super.onAttach(context);
            if (!(context instanceof UCVerifyCaptcha.UCCaptchaVerifyLisenter)) {
                throw new IllegalAccessError("activity must implements UCVerifyCaptcha.UCCaptchaVerifyListenter");
            }
            mListener = (UCCaptchaDialogActivity3) context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle arguments = requireArguments();
            mHtml = arguments.getString("EXTRA_CAPTCHA_HTML");
            CaptchaPageResponse.DialogSize dialogSize = arguments.getParcelable("EXTRA_CAPTCHA_DIALOG_SIZE");
            // A fresh object is filled instead of reusing the parcel, so the pixel conversion
            // below does not write into the object held in the arguments.
            mDialogSize = new CaptchaPageResponse.DialogSize();
            if (dialogSize != null) {
                mDialogSize.dialogHeight = dialogSize.dialogHeight;
                mDialogSize.dialogWidth = dialogSize.dialogWidth;
            }
            // A size of zero or less means unset: height falls back to a dimension resource and
            // width to the full screen width. Positive values are treated as dp and multiplied by
            // density; for example, height 300 at density 2.75 gives (int) 825.0 = 825 px, and any
            // fractional part is truncated.
            if (mDialogSize.dialogHeight <= 0) {
                mDialogSize.dialogHeight = getResources().getDimensionPixelOffset(R.dimen.captcha_dialog_height_default);
            } else {
                mDialogSize.dialogHeight = (int) (mDialogSize.dialogHeight * getResources().getDisplayMetrics().density);
            }
            if (mDialogSize.dialogWidth <= 0) {
                mDialogSize.dialogWidth = getResources().getDisplayMetrics().widthPixels;
            } else {
                mDialogSize.dialogWidth = (int) (mDialogSize.dialogWidth * getResources().getDisplayMetrics().density);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // This is done in onStart because the dialog and its window only exist once the
            // fragment has created them; each null check covers the case where they are absent.
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    ViewGroup content = window.findViewById(android.R.id.content);
                    if(content != null) {
                        content.setOnClickListener(null);
                    }
                }
            }
        }

        /**
         * Builds the non-cancelable alert dialog around the inflated content. dialogType 1 picks
         * the AlertDialogWebView style and any other value picks the centered style. A non-empty
         * actionName replaces the default cancel label on the negative button.
         */
        private Dialog create(int dialogType, View view, String actionName) {
            int theme = dialogType == 1 ? R.style.AlertDialogWebView : R.style.AlertDialogWebViewCenter;

            CharSequence negativeButtonName = getString(R.string.uc_captcha_cancel);
            negativeButtonName = TextUtils.isEmpty(actionName) ? negativeButtonName : actionName;
            Dialog dialog = new COUIAlertDialogBuilder(mListener, theme)
                    .setNegativeButton(negativeButtonName, (dialog1, which) -> {
                        if (mListener != null) {
                            // sendCancelResult already finishes the activity through sendResult.
                            // The second finish is guarded by isAdded, because requireActivity
                            // throws once the fragment is detached.
                            mListener.sendCancelResult();
                        }
                        if (isAdded()) {
                            requireActivity().finish();
                        }
                        dialog1.dismiss();
                    })
                    .setTitle(R.string.uc_captcha_title)
                    .setCancelable(false)
                    .setView(view)
                    .create();
            // With setCancelable(false) as well, neither back inside the dialog nor a tap outside
            // closes it, which leaves the negative button as the dialog's own way to report a
            // cancel.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        @NotNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // These are the defaults when no arguments exist: dialog type 1 (the non-centered
            // style), no action name and no storage flag.
            int dialogType = 1;
            String actionName = "";
            boolean isDeviceProtectedStorage = false;
            if (getArguments() != null) {
                dialogType = requireArguments().getInt("dialog_type", 1);
                actionName = requireArguments().getString("action_name", "");
                isDeviceProtectedStorage = requireArguments().getBoolean("key_defaultToDeviceProtectedStorage", false);
            }
            View view = requireActivity().getLayoutInflater().inflate(R.layout.uc_captcha_dialog_content, null, false);
            RelativeLayout webContainer = view.findViewById(R.id.web_container);
            // The captcha view gets the pixel height computed in onCreate and the host activity as
            // its listener, so success and failure go straight to the activity's result methods.
            View captchaView = UCVerifyCaptcha.getVerifyCaptcha().getCaptchaView(getActivity(), mHtml, mDialogSize.dialogHeight, mListener, isDeviceProtectedStorage);
            webContainer.addView(captchaView);
            // The observer watches the activity's lifecycle, not the fragment's, so the captcha
            // view is detached from its container only when the activity itself is destroyed.
            getActivity().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull @NotNull LifecycleOwner source, @NonNull @NotNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        webContainer.removeAllViews();
                    }
                }
            });
            return create(dialogType, view, actionName);
        }

        @Override
        public void onCancel(@NotNull DialogInterface dialog) {
            super.onCancel(dialog);
            if (mListener != null) {
                mListener.sendCancelResult();
            }
        }
    }
}

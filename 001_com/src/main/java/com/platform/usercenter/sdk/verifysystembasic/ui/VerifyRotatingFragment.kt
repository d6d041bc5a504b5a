/*
 * Shows a rotating-style alert dialog whose title resource and cancelability come from its
 * arguments. When cancelling is allowed, a cancel finishes the host activity if it is a
 * VerifySystemBasicMainActivity.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.platform.usercenter.sdk.verifysystembasic.R

class VerifyRotatingFragment : DialogFragment() {

    companion object {
        val TAG = VerifyRotatingFragment::class.java.simpleName
        const val TITLE = "title"
        const val IS_CANCEL = "isCancel"

        /**
         * titleResId is later passed to setTitle(int), so it must be a string resource id.
         */
        fun newInstance(titleResId: Int, isCancel: Boolean): VerifyRotatingFragment {
            val args = Bundle()
            val verifyRotatingFragment = VerifyRotatingFragment()
            args.putInt(TITLE, titleResId)
            args.putBoolean(IS_CANCEL, isCancel)
            verifyRotatingFragment.arguments = args
            return verifyRotatingFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val isCancel = requireArguments().getBoolean(IS_CANCEL, false)
        val builder = COUIAlertDialogBuilder(
            requireContext(),
            R.style.COUIAlertDialog_Rotating
        )
        // The flag is applied both to the dialog and to the fragment. When the argument is absent,
        // neither can be cancelled.
        builder.setCancelable(isCancel)
        isCancelable = isCancel
        // Dismisses the fragment first, then finishes the host only when it is a
        // VerifySystemBasicMainActivity.
        builder.setOnCancelListener {
            this.dismiss()
            if (activity is VerifySystemBasicMainActivity) {
                activity?.finish()
            }
        }
        val dialog = builder.create()
        arguments?.let {
            dialog.setTitle(requireArguments().getInt(TITLE))
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (activity is VerifySystemBasicMainActivity) {
            activity?.finish()
        }
    }
}

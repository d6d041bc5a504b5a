// Stand-in for the vendor design library's COUIBottomSheetDialogFragment (a bottom sheet hosting one panel fragment;
// the library is not served): called members only.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class COUIBottomSheetDialogFragment extends DialogFragment {
    private Fragment mMainPanelFragment;
    private boolean mDraggable = true;
    private int mHeight;
    private boolean mShowInMaxHeight;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public Fragment getMainPanelFragment() {
        return mMainPanelFragment;
    }

    public void setMainPanelFragment(Fragment fragment) {
        mMainPanelFragment = fragment;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
        if (!draggable && getDialog() instanceof COUIBottomSheetDialog) {
            ((COUIBottomSheetDialog) getDialog()).hideDragView();
        }
    }

    public void setHeight(int height) {
        mHeight = height;
        if (getDialog() instanceof COUIBottomSheetDialog && height > 0) {
            ((COUIBottomSheetDialog) getDialog()).setHeight(height);
        }
    }

    public void setIsShowInMaxHeight(boolean showInMaxHeight) {
        mShowInMaxHeight = showInMaxHeight;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(requireContext());
        if (!mDraggable) {
            dialog.hideDragView();
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout panel = new FrameLayout(requireContext());
        panel.setId(View.generateViewId());
        if (mMainPanelFragment != null) {
            getChildFragmentManager().beginTransaction().replace(panel.getId(), mMainPanelFragment).commit();
        }
        return panel;
    }

    @Override
    public void onStart() {
        super.onStart();
        COUIBottomSheetDialog dialog = (COUIBottomSheetDialog) getDialog();
        if (mHeight > 0) {
            dialog.setHeight(mHeight);
        }
        dialog.setIsInTinyScreen(mShowInMaxHeight, mShowInMaxHeight);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}

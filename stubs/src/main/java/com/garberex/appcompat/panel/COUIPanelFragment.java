// Stand-in for the vendor design library's COUIPanelFragment (a panel page: toolbar over a content area, shown in a
// COUIBottomSheetDialogFragment; the library is not served): called members only.
package com.garberex.appcompat.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.support.panel.R;

import com.garberex.appcompat.toolbar.COUIToolbar;

public class COUIPanelFragment extends Fragment {
    private COUIToolbar mToolbar;
    private FrameLayout mContentView;
    private COUIPanelDragLayout mDraggableLinearLayout;
    private DialogInterface.OnKeyListener mDialogOnKeyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        COUIPanelDragLayout root = new COUIPanelDragLayout(requireContext());
        mDraggableLinearLayout = root;
        mToolbar = new COUIToolbar(requireContext());
        root.addView(mToolbar, 1);
        mContentView = new FrameLayout(requireContext());
        mContentView.setId(R.id.panel_container);
        root.addView(mContentView, 2);
        initView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Fragment parent = getParentFragment();
        if (mDialogOnKeyListener != null && parent instanceof COUIBottomSheetDialogFragment
                && ((COUIBottomSheetDialogFragment) parent).getDialog() != null) {
            ((COUIBottomSheetDialogFragment) parent).getDialog().setOnKeyListener(mDialogOnKeyListener);
        }
    }

    public void initView(View view) {
    }

    public void hideDragView() {
        Fragment parent = getParentFragment();
        if (parent instanceof COUIBottomSheetDialogFragment) {
            ((COUIBottomSheetDialogFragment) parent).setDraggable(false);
        }
    }

    public COUIToolbar getToolbar() {
        return mToolbar;
    }

    public View getContentView() {
        return mContentView;
    }

    public COUIPanelDragLayout getDraggableLinearLayout() {
        return mDraggableLinearLayout;
    }

    public int getContentResId() {
        return mContentView.getId();
    }

    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
        mDialogOnKeyListener = listener;
    }
}

package com.garberex.appcompat.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert dialog that can carry one check box (e.g. "don't ask again"); the selection listener
 * hears which button closed it (0 for the check box itself) and whether the box was checked.
 */
public class COUISecurityAlertDialogBuilder extends COUIAlertDialogBuilder {

    public interface OnSelectedListener {
        void onSelected(int which, boolean isChecked);
    }

    private boolean mHasCheckBox;
    private String mCheckBoxString;
    private boolean mShowStatementText = true;
    private OnSelectedListener mOnSelectedListener;

    public COUISecurityAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUISecurityAlertDialogBuilder setHasCheckBox(boolean hasCheckBox) {
        mHasCheckBox = hasCheckBox;
        return this;
    }

    public COUISecurityAlertDialogBuilder setCheckBoxString(String checkBoxString) {
        mCheckBoxString = checkBoxString;
        return this;
    }

    public COUISecurityAlertDialogBuilder setShowStatementText(boolean show) {
        mShowStatementText = show;
        return this;
    }

    public COUISecurityAlertDialogBuilder setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
        return this;
    }

    @Override
    public AlertDialog create() {
        if (mHasCheckBox) {
            final CheckBox checkBox = new CheckBox(getContext());
            if (!TextUtils.isEmpty(mCheckBoxString)) {
                checkBox.setText(mCheckBoxString);
            }
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(0, isChecked);
                }
            });
            setView(checkBox);
        }
        return super.create();
    }
}

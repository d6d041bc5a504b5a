/*
 * Provides a base DialogFragment whose subclasses supply a layout id and fill views in onBindView,
 * while the base inflates the layout, sizes and positions the window, and carries its settings
 * across recreation. Callers configure it through public fields or the chainable setters before
 * show. onSaveInstanceState writes those fields to the Bundle and onCreate reads them back, so any
 * field added to one must be added to the other. The window is adjusted in onStart by
 * applyWindowAttributes, which needs the context captured in onAttach and cleared in onDetach.
 * Button results go to the OnDialogActionListener.
 */
package org.brivirel.webviewfeature.prompt;

import app.core.DensityUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.webappdynamic.R;

public abstract class CustomBaseDialog extends DialogFragment {
    public static final String TAG = "CustomBaseDialog";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_LAYOUT_ID = "layoutId";
    public static final String KEY_DIM_AMOUNT = "dimAmount";
    public static final String KEY_CANCELABLE_BACK = "cancelableBack";
    public static final String KEY_OUT_CANCEL = "outCancel";

    /**
     * Width in dp. 0 means 90% of the screen width, -1 means wrap content, and any other value is
     * converted from dp in applyWindowAttributes.
     */
    public int width;
    /**
     * Height in dp. 0 means the full screen height, -1 means wrap content, and any other value is
     * converted from dp.
     */
    public int height;
    @LayoutRes
    public int layoutId;
    /**
     * Copied to the window's dimAmount. The default 0 leaves the content behind the dialog
     * undimmed.
     */
    public float dimAmount = 0.0f;

    /**
     * Given in dp, converted to pixels with dp2px, and applied as the window's y offset alongside
     * the gravity.
     */
    public int offsetY = 16;

    public String title;

    public String icon = "success";

    public String image;

    /**
     * When false, applyWindowAttributes replaces the window flags with FLAG_NOT_FOCUSABLE.
     */
    public boolean mask = false;

    public String content;

    public boolean showCancel = true;

    public String cancelText;

    public String cancelColor;

    public String confirmText;

    public String confirmColor;

    public List<String> itemList = new ArrayList<>();

    public String itemColor = "#000000";

    public int gravity = Gravity.BOTTOM;

    /**
     * Passed to Dialog.setCancelable, so the back key dismisses the dialog only when this is true.
     */
    public boolean cancelableBack = true;
    /**
     * Passed to setCanceledOnTouchOutside. The default false keeps the dialog open when the user
     * taps outside it.
     */
    public boolean outCancel = false;

    /**
     * Subclasses call this before dismissing. It is not written to the Bundle, so after recreation
     * it stays null unless it is set again.
     */
    public OnDialogActionListener listener;

    /**
     * Set in onAttach and cleared in onDetach. applyWindowAttributes reads it, so that method must
     * run while the fragment is attached.
     */
    public Context attachedContext;

    public CustomBaseDialog() {

    }

    /**
     * Called from onStart, once the dialog exists. Nothing happens if getDialog returns null, and
     * the window settings are skipped if the dialog has no window.
     */
    public void applyWindowAttributes() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = dimAmount;
                params.gravity = gravity;

                params.y = DensityUtils.dp2px(attachedContext, offsetY);

                if (width == 0) {
                    // Example: on a screen 1080 pixels wide, width 0 gives (int)(1080 * 0.9) = 972
                    // pixels.
                    params.width = (int)(DensityUtils.getScreenWidth(attachedContext) * 0.9);
                } else if (width == -1) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // Any other value, such as ModalDialog's 328, is treated as dp and converted
                    // to pixels.
                    params.width = DensityUtils.dp2px(attachedContext, width);
                }

                if (height == 0) {
                    params.height = DensityUtils.getScreenHeight(attachedContext);
                } else if (height == -1) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    params.height = DensityUtils.dp2px(attachedContext, height);
                }
                if (!mask) {
                    // let touches outside the dialog reach the windows behind it
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }

                // The edited attributes take effect only when they are written back to the window
                // here.
                window.setAttributes(params);
            }
            // Cancel behaviour is set on the dialog itself, so it still applies when the window is
            // null.
            dialog.setCancelable(cancelableBack);
            dialog.setCanceledOnTouchOutside(outCancel);
        }
    }

    public abstract void onBindView(View v);

    public CustomBaseDialog setCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public CustomBaseDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CustomBaseDialog setConfirmColor(String confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public CustomBaseDialog setListener(OnDialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CustomBaseDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CustomBaseDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomBaseDialog setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public CustomBaseDialog setImage(String image) {
        this.image = image;
        return this;
    }

    public CustomBaseDialog setItemColor(String itemColor) {
        this.itemColor = itemColor;
        return this;
    }

    public CustomBaseDialog setItemList(List<String> itemList) {
        this.itemList = itemList;
        return this;
    }

    public CustomBaseDialog setMask(boolean mask) {
        this.mask = mask;
        return this;
    }

    public CustomBaseDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public CustomBaseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * From API M on, the framework calls this overload and it captures the context. The Activity
     * overload below covers older levels.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialogStyle);

        // Restores each field under the same key used in onSaveInstanceState. Fields that are
        // never saved, such as gravity, offsetY and the listener, keep the values the constructor
        // sets.
        if (savedInstanceState != null) {
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            layoutId = savedInstanceState.getInt(KEY_LAYOUT_ID);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT);
            cancelableBack = savedInstanceState.getBoolean(KEY_CANCELABLE_BACK);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
            title = savedInstanceState.getString("title");
            icon = savedInstanceState.getString("icon");
            image = savedInstanceState.getString("image");
            mask = savedInstanceState.getBoolean("mask");
            content = savedInstanceState.getString("content");
            showCancel = savedInstanceState.getBoolean("showCancel");
            cancelText = savedInstanceState.getString("cancelText");
            cancelColor = savedInstanceState.getString("cancelColor");
            confirmText = savedInstanceState.getString("confirmText");
            confirmColor = savedInstanceState.getString("confirmColor");
            itemList = savedInstanceState.getStringArrayList("itemList");
            itemColor = savedInstanceState.getString("itemColor");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass must set layoutId before this point. The view is inflated without attaching
        // it to the container, and onBindView fills it before it is returned.
        View v = inflater.inflate(layoutId, container, false);
        onBindView(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedContext = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_WIDTH, width);
        outState.putInt(KEY_HEIGHT, height);
        outState.putInt(KEY_LAYOUT_ID, layoutId);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_CANCELABLE_BACK, cancelableBack);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
        outState.putString("title", title);
        outState.putString("icon", icon);
        outState.putString("image", image);
        outState.putBoolean("mask", mask);
        outState.putString("content", content);
        outState.putBoolean("showCancel", showCancel);
        outState.putString("cancelText", cancelText);
        outState.putString("cancelColor", cancelColor);
        outState.putString("confirmText", confirmText);
        outState.putString("confirmColor", confirmColor);
        outState.putStringArrayList("itemList", (ArrayList<String>)itemList);
        outState.putString("itemColor", itemColor);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because the dialog's window is available by onStart.
        applyWindowAttributes();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from show, for example when the host has already saved its
        // state, is logged instead of thrown, and the dialog is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Log.e(TAG, "custom dialog show IllegalStateException:" + e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API M only this overload supplies the context, so it is stored only there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachedContext = activity;
        }
    }

    /**
     * Receives true for confirm and false for cancel; ModalDialog reports clicks this way.
     */
    public interface OnDialogActionListener {
        void onResult(boolean confirm);
    }
}

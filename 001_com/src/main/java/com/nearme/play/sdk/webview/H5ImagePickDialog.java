/*
 * Bottom-sheet dialog with camera, album and cancel buttons; it inflates its own layout and routes
 * each button click to an optional Listener. The dialog never closes itself on a click, and back
 * presses and outside touches are disabled, so the listener must dismiss it, including on Cancel.
 */
package com.nearme.play.sdk.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.nearme.play.sdk.R;

public class H5ImagePickDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "H5ImagePickDialog";
    private TextView mBtnCamera;
    private TextView mBtnAlbum;
    private TextView mBtnCancel;
    private Listener mListener;

    /**
     * Each callback receives the dialog itself, so the listener can dismiss it without holding its
     * own reference.
     */
    public interface Listener {
        void onBtnCameraClick(H5ImagePickDialog dialog);
        void onBtnAlbumClick(H5ImagePickDialog dialog);
        void onBtnCancelClick(H5ImagePickDialog dialog);
    }

    public H5ImagePickDialog(Context context) {
        this(context, R.style.XGaeme_H5ImagePick_Dialog);
        init();
    }


    private H5ImagePickDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent; width and height come from the window settings
        // applied in show().
        View layout = mInflater.inflate(R.layout.dialog_h5_media_pick, null, false);
        setContentView(layout);

        // The layout must define these three ids; if one is missing, findViewById returns null and
        // the setOnClickListener call below throws.
        mBtnCamera = findViewById(R.id.btn_camera);
        mBtnAlbum = findViewById(R.id.btn_album);
        mBtnCancel = findViewById(R.id.btn_cancel);

        mBtnCamera.setOnClickListener(this);
        mBtnAlbum.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
    }

    public void setListener (Listener listener) {
        mListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored views; clicks from any other view are
        // ignored, and nothing happens when no listener is set.
        if(v == mBtnCamera) {
            if(mListener != null) {
                mListener.onBtnCameraClick(this);
            }
        } else if(v == mBtnAlbum) {
            if(mListener != null) {
                mListener.onBtnAlbumClick(this);
            }
        } else if(v == mBtnCancel) {
            if(mListener != null) {
                mListener.onBtnCancelClick(this);
            }
        }
    }

    public void setCancelBtnText(String btnText) {
        mBtnCancel.setText(btnText);
    }

    @Override
    public void show() {
        // Window settings are applied before super.show so the dialog opens anchored to the
        // bottom, at full width and content height, using the custom animation.
        Window window = getWindow();

        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.h5_image_pick_dialog_anim);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Any exception from showing is printed and swallowed, so callers never see it.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

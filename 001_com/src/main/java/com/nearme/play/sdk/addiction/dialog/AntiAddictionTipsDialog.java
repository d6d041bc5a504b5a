/*
 * A borderless tip dialog pinned to the top center of the screen that closes itself after a given
 * delay or when swiped upward. init inflates the layout, routes touches from the root view into a
 * GestureDetector and places the window. Title and description are set from outside, and then
 * show(long) displays the dialog and posts a timed dismiss on the main looper. The swipe and the
 * timer share mDismissing, so a dialog closed by a swipe is not dismissed again by the pending
 * timer. The Listener hears only that the dialog became visible.
 */
package com.nearme.play.sdk.addiction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;
import com.nearme.play.sdk.utils.ActivityUtil;

/**
 * Description:防沉迷提示窗口
 */
public class AntiAddictionTipsDialog extends Dialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDismissing = false;
    private final long mShowTime = 5000;
    private TextView mTitle;
    private TextView mDesc;
    private GestureDetector mGestureDetector;

    private final GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A negative velocityY means an upward fling, which must be faster than 600 pixels per
            // second. The flag makes the first such fling the only one that dismisses.
            if (velocityY < -600 && !mDismissing) {
                mDismissing = true;
                AntiAddictionTipsDialog.this.dismiss();
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };
    private final View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns whatever the detector returns; mGestureDetector is created in init, before
            // the dialog can receive touches.
            return mGestureDetector.onTouchEvent(event);
        }
    };
    private AntiAddictionTipsDialog.Listener mListener;

    public AntiAddictionTipsDialog(Context context) {
        // Theme id 0 leaves the choice of theme to Dialog's default.
        this(context, 0);
    }

    private AntiAddictionTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private AntiAddictionTipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On Android 11 (API 30) the system bars are hidden again each time window focus changes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            ActivityUtil.hideSystemBar(getWindow(), true);
        }
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_anti_addiction_tips, null, false);
        root.setOnTouchListener(mContentTouchListener);
        // Being clickable makes the root consume ACTION_DOWN, so the following move and up events
        // still reach the touch listener and the detector can recognise a fling.
        root.setClickable(true);
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        setContentView(root);
        mTitle = (TextView) findViewById(R.id.title);
        mDesc = (TextView) findViewById(R.id.desc);
        RelativeLayout rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        // Neither back press nor an outside touch closes the dialog. Only the timer, the swipe or
        // an explicit dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mListener != null)
                    mListener.onDialogShow(AntiAddictionTipsDialog.this);
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
            // Gravity pins the window to the top, and the decor view's top padding of 48 dp pushes
            // it below the screen edge.
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            window.setAttributes(lp);
            window.getDecorView().setPadding(ConvertionUtils.dp2px(getContext(), -1), ConvertionUtils.dp2px(getContext(), 48), ConvertionUtils.dp2px(getContext(), -1), ConvertionUtils.dp2px(getContext(), 0));
            // Orientation is read once here, so the side margins are 16 dp in portrait and 114 dp
            // otherwise, and a later rotation does not change them.
            final int orientation = root.getContext().getResources().getConfiguration().orientation;
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) rootContainer.getLayoutParams();
            lp2.setMargins(ConvertionUtils.dp2px(getContext(), orientation == Configuration.ORIENTATION_PORTRAIT ? 16 : 114), ConvertionUtils.dp2px(getContext(), 0), ConvertionUtils.dp2px(getContext(), orientation == Configuration.ORIENTATION_PORTRAIT ? 16 : 114), ConvertionUtils.dp2px(getContext(), 0));
            rootContainer.setLayoutParams(lp2);
        }
    }

    public void setDescText(CharSequence str) {
        mDesc.setText(str);
    }

    public void setDescText(int textId) {
        mDesc.setText(textId);
    }

    public void setTitleText(String str) {
        mTitle.setText(str);
    }

    public void setTitleText(int id) {
        mTitle.setText(id);
    }

    public void show(final long showTime) {
        try {
            super.show();
            ActivityUtil.hideSystemBar(getWindow(), true);
            // The delayed runnable stays queued after a dismiss, but it checks mDismissing, so a
            // dialog already closed by a swipe is skipped.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mDismissing) {
                        AntiAddictionTipsDialog.this.dismiss();
                    }
                }
            }, showTime);
        } catch (Exception e) {
            // If super.show throws, the exception is printed and no timer is posted.
            e.printStackTrace();
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onDialogShow(AntiAddictionTipsDialog dialog);
    }
}

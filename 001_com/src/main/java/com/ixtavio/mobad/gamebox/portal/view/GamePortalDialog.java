/*
 * Hosts a given view full-screen in a translucent CustomDialog tied to an Activity, and routes the
 * back key to the game box listener. The constructor builds the dialog once, choosing the
 * fullscreen theme when the host activity is full-screen, and registers this object as the key and
 * show listener. showDialog dismisses any visible instance, detaches the view from an old parent,
 * shows it, and then copies the host's fullscreen system UI flags onto the dialog window. A back
 * key press calls onBackClick with true and null coordinates, while GamePortal's cancel click
 * passes false and its coordinate array.
 */
package com.ixtavio.mobad.gamebox.portal.view;

import app.core.WindowCompat2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.IGameAdTemplate;

public class GamePortalDialog implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener {
    private static final String TAG = "GamePortalDialog";
    /**
     * 活动显示依赖的activity
     */
    private Activity mActivity;
    /**
     * dialog的实体对象
     */
    protected CustomDialog mCustomDialog;
    /**
     * 游戏盒子的监听回调
     */
    private IGameAdTemplate.IGameActionListener mGamePortalListener;

    /**
     * 构造方法
     * @param activity
     */
    public GamePortalDialog(Activity activity) {
        mActivity = activity;
        initView();
    }

    /**
     * 初始化dialog
     */
    private void initView() {
        // The theme is chosen once here, so a later change in the activity's full-screen state
        // does not affect this dialog.
        int flag;
        if (WinMgrTool.isActivityFullScreen(mActivity)) {
            flag = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        } else {
            flag = android.R.style.Theme_Translucent_NoTitleBar;
        }
        mCustomDialog = new CustomDialog(mActivity, flag);
        mCustomDialog.setOnKeyListener(this);
        mCustomDialog.setOnShowListener(this);
    }



    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        // Only a showing dialog is dismissed, so calling this before show or twice in a row does
        // nothing.
        if(mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

    /**
     * 判断是否正显示中
     * @return true为显示中，false为没有显示
     */

    public boolean isShowing() {
        boolean ret = false;
        try {
            // True only when the host activity is not finishing and the dialog exists and is
            // showing. Any exception yields false after a warning log.
            if ((!mActivity.isFinishing()) && mCustomDialog != null && mCustomDialog.isShowing()) {
                ret = true;
            }
        } catch (Exception e) {
            LogTool.w(TAG, "isShowing", e);
        }
        LogTool.d(TAG, "isShowing=" + ret);
        return ret;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        try {
            // Only the ACTION_DOWN of the back key is consumed, and only while showing. It is
            // consumed even with no listener set, so the event does not go on to the dialog's own
            // key handling. The listener receives true, the dialog's decor view and null
            // coordinates.
            if (keyCode == KeyEvent.KEYCODE_BACK && isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(mGamePortalListener != null) {
                    mGamePortalListener.onBackClick(true, mCustomDialog.getWindow().getDecorView(), null);
                }
                ret = true;
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        LogTool.d(TAG, "dialog onKey=" + keyCode + ",keyEvent=" + (event.toString() == null ? "" : event) + ret);
        return ret;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LogTool.d(TAG, "dialog show");
    }


    /**
     * 显示Dialog
     * @param bView
     */
    public void showDialog(View bView) {
        // A null view is logged and ignored. Otherwise any visible content is dismissed before the
        // new view is attached.
        if (bView == null) {
            LogTool.i(TAG, "dialog view is null");
            return;
        }
        dismissDialog();

        // A view that still has a parent cannot be set as content, so it is removed from its old
        // ViewGroup first; this lets the same view be shown again.
        if (bView.getParent() != null && (bView.getParent() instanceof ViewGroup)) {
            ViewGroup vG = (ViewGroup)bView.getParent();
            vG.removeView(bView);
        }
        // API 29 起允许强制深色模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bView.setForceDarkAllowed(true);
        }
        // While the dialog is showing, touches that reach this root view are consumed by the
        // listener and do not reach the view's own onTouchEvent.
        bView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    return true;
                }
                return false;
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomDialog.setContentView(bView, params);
        mCustomDialog.show();
        // Cutout mode is set only from API 28. The attributes are read after show and written back
        // with setAttributes so the change reaches the window.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            WindowCompat2.setLayoutInDisplayCutoutMode(lp, 1);
            mCustomDialog.getWindow().setAttributes(lp);
        }
        // 沿用宿主activity的全屏和沉浸式设置
        View decorView = mActivity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        int uiOptions = 0;
        // For example, a host with only SYSTEM_UI_FLAG_FULLSCREEN gives
        // IMMERSIVE_STICKY|FULLSCREEN, a host with only LAYOUT_FULLSCREEN gives
        // LAYOUT_FULLSCREEN|LAYOUT_STABLE, and a host with neither gives 0.
        if ((visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        mCustomDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Read only by onKey. Null is allowed, and back presses are then consumed without a callback.
     */
    public void setListener(IGameAdTemplate.IGameActionListener listener) {
        mGamePortalListener = listener;
    }
}

/*
 * Coordinates the keyboard for an inline input widget in a mini-program page. It shows or replaces
 * a custom popup keyboard and hides the system soft keyboard. It also scrolls the current page's
 * web view container up when a keyboard would cover the input, and back to zero when the keyboard
 * hides. setComponentInfo stores the input's geometry, type and flags, and the global-layout
 * listener registered by startSystemKeyboardListen reads them later. That listener is attached to
 * the activity's decor view from an AsyncTask. UI work is wrapped in runnables posted to a handler
 * on the main looper, and a single shared instance holds this state for whichever input configured
 * it last.
 */
package com.baidu.swan.apps.inlinewidgetv2.input;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.inlinewidget.input.keyboard.InlineKeyboardPopupWindow;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.SwanWrapper;
import com.baidu.swan.apps.textarea.OnSoftGlobalLayoutChangeListener;
import com.baidu.swan.apps.textarea.SoftKeyboardHelper;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.webkit.sdk.WebView;

/**
 * 小程序内联组件 组件内部控制器
 */
public class InlineInputV2Controller {

    /**
     * Gates every Log call in this class, so release builds log nothing here.
     */
    public static final boolean DEBUG = SwanAppRuntime.getConfigRuntime().isDebug();
    private static final String TAG = "InlineInputV2Controller";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built controller.
     */
    private static volatile InlineInputV2Controller sInstance;

    private static final String KEYBOARD_TYPE_TEXT = "text";
    private static final String KEYBOARD_TYPE_DIGIT = "digit";
    private static final String KEYBOARD_TYPE_IDCARD = "idcard";
    /**
     * Height of the confirm bar in dp; it is converted with dp2px before being mixed with pixel
     * offsets.
     */
    private static final int DEFAULT_HEIGHT_CONFIRM_BAR = 38;

    /**
     * Zero serves both as the "no scroll" result and as the flags argument passed to
     * hideSoftInputFromWindow.
     */
    private static final int DEF_HEIGHT = 0;

    /**
     * Geometry and flags copied in by setComponentInfo and read when the system keyboard appears.
     */
    private int mTop;
    private int mInputHeight;
    private int mCursorSpacing;
    private boolean mAdjustPosition;
    private boolean mShowConfirmBar;

    private InlineKeyboardPopupWindow mKeyboardWindow;
    private Handler mKeyboardHandler;
    /**
     * Starts as "text", so system keyboard events are acted on even before setComponentInfo is
     * called.
     */
    private String mInputType = KEYBOARD_TYPE_TEXT;
    private OnSoftGlobalLayoutChangeListener mSoftGlobalLayoutChangeListener;
    /**
     * Set true on keyboard show and false on hide; the height keeps the last shown value after the
     * keyboard hides.
     */
    private boolean mHasShowSystemKeyboard;
    private int mSystemKeyboardHeight;

    /**
     * Receives show and hide events only for text inputs; release clears it.
     */
    private ISystemKeyboardListener mSystemKeyboardListener;

    private InlineInputV2Controller() {
        // Bound to the application's main looper so every posted runnable runs on the UI thread.
        mKeyboardHandler = new Handler(
                SwanAppRuntime.getAppContext().getMainLooper());
    }

    public static InlineInputV2Controller getInstance() {
        // First unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads from both constructing one.
        if (sInstance == null) {
            synchronized (InlineInputV2Controller.class) {
                if (sInstance == null) {
                    sInstance = new InlineInputV2Controller();
                }
            }
        }

        return sInstance;
    }

    /**
     * 安全地获得 swanApp 持有的 Activity 对象
     *
     * @return Activity
     */
    @Nullable
    private Activity getSwanActivity() {
        SwanWrapper swanApp = SwanApp.get();
        if (swanApp == null) {
            if (DEBUG) {
                Log.d(TAG, "getSwanActivity swanApp == null");
            }

            return null;
        }

        return swanApp.getActivity();
    }

    /**
     * 隐藏自定义键盘
     */
    private void hideCustomKeyboard() {
        if (mKeyboardWindow == null) {
            if (DEBUG) {
                Log.d(TAG, "hideCustomKeyboard mKeyboardWindow == null");
            }

            return;
        }

        // Nulling after dismiss makes hasShowCustomKeyboard report false and turns a repeated hide
        // into a logged no-op.
        mKeyboardWindow.dismiss();
        mKeyboardWindow = null;
    }

    /**
     * 收起键盘时回滚内容
     */
    private void scrollBackWhenKeyboardHide() {
        if (DEBUG) {
            Log.d(TAG, "scrollBackWhenKeyboardHide, mKeyboardHeight：" + mSystemKeyboardHeight);
        }
        SwanAppFragment fragment = getCurrentFragment();
        if (fragment == null) {
            if (DEBUG) {
                Log.d(TAG, "scrollBackWhenKeyboardHide fragment == null");
            }
            return;
        }
        int scrollY = fragment.getWebViewContainer().getScrollY();
        // Scroll-back always returns the container to zero, whatever offset
        // scrollUpWhenKeyboardShow applied.
        if (scrollY > 0) {
            fragment.getWebViewContainer().setScrollY(0);
        }
    }

    /**
     * 显示键盘时滚动内容
     *
     * @param top 输入框顶边距
     * @param inputHeight 输入框的高度
     * @param keyboardHeight 键盘高度
     * @param cursorSpacing 输入框底边与键盘顶边的距离
     */
    private int scrollUpWhenKeyboardShow(int top, int inputHeight, int keyboardHeight, int cursorSpacing) {
        //scrollY : 距离滚动衔条顶部的距离
        //cursorSpacing : 距离软键盘最底部距离
        //bottom : 视窗底部与最底部距离
        //bottom 可由webview的scrollY转换
        SwanAppFragment fragment = getCurrentFragment();

        if (fragment == null) {
            if (DEBUG) {
                Log.d(TAG, "scrollUpWhenKeyboardShow fragment == null");
            }

            return DEF_HEIGHT;
        }

        ISwanAppWebView ngWebView =
                SwanAppController.getInstance().getNgWebView();
        if (ngWebView == null) {
            return DEF_HEIGHT;
        }
        int scrollY = ngWebView.getWebViewScrollY();

        // Space from the input's bottom edge to the bottom of the view, adjusted by the web view
        // scroll and the bottom bar. Example: container 1000, top 700, inputHeight 50, scrollY 0
        // and bar 0 give bottom 250; a 400 keyboard then makes distance -150.
        int bottom = fragment.getWebViewContainer().getHeight() - top - inputHeight + scrollY
                + SwanAppUIUtils.getBottomBarHeight(SwanAppRuntime.getAppContext());
        int distance = bottom - keyboardHeight;

        // Caps the wanted gap at bottom, so cursorSpacing can never ask for more room than lies
        // below the input.
        int delta = cursorSpacing > bottom ? bottom : cursorSpacing;
        int currentScrollY = fragment.getWebViewContainer().getScrollY();
        int heightDiff;

        // 输入框全部被键盘遮盖
        if (distance < 0) {
            // The keyboard covers the input: scroll by the overlap plus the gap. Continuing the
            // example with cursorSpacing 20, heightDiff = 20 - (-150) = 170.
            heightDiff = delta - distance;
        } else {
            // 输入框到底部的距离大于键盘到输入框（针对光标）的距离
            if (delta > distance) {
                // The input is above the keyboard but closer than the wanted gap, so only the
                // shortfall is scrolled. Example: bottom 420, keyboard 400, spacing 50 gives
                // distance 20 and heightDiff 30.
                heightDiff = delta - distance;
            } else {
                // 输入框到底部的距离小于键盘到输入框（针对光标）的距离
                // 无需滚动
                heightDiff = DEF_HEIGHT;
            }
        }

        // 显示完成按钮，且 heightDiff > 0，增加完成按钮高度
        // 显示完成按钮，且 delta == distance ，显示光标在完成按钮之上，增加完成按钮高度
        if (mShowConfirmBar) {
            // heightDiff > 0
            if (heightDiff > DEF_HEIGHT) {
                heightDiff = heightDiff + SwanAppUIUtils.dp2px(DEFAULT_HEIGHT_CONFIRM_BAR);
            } else if (heightDiff == DEF_HEIGHT) {
                // No scroll was needed, but the confirm bar would still overlap the input.
                // Example: keyboard 400, spacing 20, bar 100px and bottom 450 give heightDiff 70.
                if (bottom < keyboardHeight + cursorSpacing + SwanAppUIUtils
                        .dp2px(DEFAULT_HEIGHT_CONFIRM_BAR)
                        && bottom > keyboardHeight + cursorSpacing) {
                    heightDiff = keyboardHeight + cursorSpacing + SwanAppUIUtils
                            .dp2px(DEFAULT_HEIGHT_CONFIRM_BAR) - bottom;
                }
            }
        }

        // Sets an absolute offset rather than adding to the current one; a zero result therefore
        // also undoes an earlier scroll.
        fragment.getWebViewContainer().setScrollY(heightDiff);

        return heightDiff;
    }

    /**
     * 显示自定义键盘
     *
     * @param keyboardType 键盘类型
     * @param listener     键盘监听器
     */
    private void showCustomKeyboard(int keyboardType, InlineKeyboardPopupWindow.IKeyboardListener listener) {
        // Without an activity the popup cannot be created, so the call does nothing.
        Activity activity = getSwanActivity();
        if (activity == null) {
            if (DEBUG) {
                Log.d(TAG, "showCustomKeyboard activity == null");
            }

            return;
        }

        // Dismisses any popup already shown before creating the new one, so at most one custom
        // keyboard window is held.
        if (mKeyboardWindow != null) {
            mKeyboardWindow.dismiss();
            mKeyboardWindow = null;
        }

        // 创建
        mKeyboardWindow = new InlineKeyboardPopupWindow(activity, keyboardType, listener);
        // 显示
        mKeyboardWindow.show();
    }

    /**
     * 获取当前页面的 Fragment，如果不存在则返回 null
     *
     * @return 当前页面的Fragment
     */
    @Nullable
    public SwanAppFragment getCurrentFragment() {
        ISwanPageManager manager =
                SwanAppController.getInstance().getSwanPageManager();
        // A missing page manager gives size 0 and therefore a null result. Otherwise the first
        // SwanAppFragment whose slave web view id matches the controller's current one is
        // returned.
        int size = manager == null ? 0 : manager.getFragmentCount();
        for (int i = 0; i < size; i++) {
            SwanAppBaseFragment fragment = manager.getFragment(i);
            if (fragment instanceof SwanAppFragment) {
                if (TextUtils
                        .equals(((SwanAppFragment) fragment).getSlaveWebViewId(),
                                SwanAppController.getInstance().getSlaveWebViewId())) {
                    return (SwanAppFragment) fragment;
                }
            }
        }

        return null;
    }

    /**
     * 是否有自定义键盘显示中
     */
    public boolean hasShowCustomKeyboard() {
        // A window may exist yet be dismissed elsewhere, so isShowing is checked as well.
        return mKeyboardWindow != null && mKeyboardWindow.isShowing();
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSoftInputFromWindow() {
        final SwanAppFragment fragment = getCurrentFragment();
        if (fragment != null) {
            // The web view is looked up when the runnable runs, not when it is posted.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    WebView webView =
                            fragment.getCurrentWebViewManager().getWebView().getCurrentWebView();
                    InputMethodManager imm = (InputMethodManager)
                            webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(webView.getWindowToken(), DEF_HEIGHT);
                }
            };
            // Recreates the handler if it is absent before posting, as the scroll posts also do.
            if (mKeyboardHandler == null) {
                mKeyboardHandler = new Handler(SwanAppRuntime.getAppContext().getMainLooper());
            }
            mKeyboardHandler.post(runnable);
        }
    }

    /**
     * 隐藏自定义键盘
     */
    public void postHideCustomKeyboard() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hideCustomKeyboard();
            }
        };

        // Relies on the handler built in the constructor.
        mKeyboardHandler.post(runnable);
    }

    /**
     * 收起键盘时回滚内容
     */
    public void postScrollBackWhenKeyboardHide() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                scrollBackWhenKeyboardHide();
            }
        };
        if (mKeyboardHandler == null) {
            mKeyboardHandler = new Handler(SwanAppRuntime.getAppContext().getMainLooper());
        }
        mKeyboardHandler.post(runnable);
    }

    /**
     * 显示键盘时滚动内容
     *
     * @param top 输入框顶边距
     * @param inputHeight 输入框的高度
     * @param keyboardHeight 键盘高度
     * @param cursorSpacing 输入框底边与键盘顶边的距离
     */
    public void postScrollUpWhenKeyboardShow(int top,
                                                    int inputHeight,
                                                    int keyboardHeight,
                                                    int cursorSpacing) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                scrollUpWhenKeyboardShow(top, inputHeight, keyboardHeight, cursorSpacing);
            }
        };
        if (mKeyboardHandler == null) {
            mKeyboardHandler = new Handler(SwanAppRuntime.getAppContext().getMainLooper());
        }
        mKeyboardHandler.post(runnable);
    }

    /**
     * 显示自定义键盘
     *
     * @param keyboardType 键盘类型
     * @param listener     键盘监听器
     */
    public void postShowCustomKeyboard(String keyboardType, InlineKeyboardPopupWindow.IKeyboardListener listener) {
        // Maps the input's string type to the popup's int type: text→0, idcard→1, digit→2. Any
        // other string falls back to 0, and keyboardType must be non-null for the string switch.
        int type = 0;
        switch (keyboardType) {
            case KEYBOARD_TYPE_TEXT:
                type = 0;
                break;
            case KEYBOARD_TYPE_DIGIT:
                type = 2;
                break;
            case KEYBOARD_TYPE_IDCARD:
                type = 1;
                break;
            default:
                break;
        }
        final int finalType = type;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The custom keyboard is shown first, then hiding the system keyboard is posted as
                // a further runnable, so it runs after this one.
                showCustomKeyboard(finalType, listener);
                hideSoftInputFromWindow();
            }
        };

        mKeyboardHandler.post(runnable);
    }

    /**
     * 获取系统键盘高度
     *
     * @return 系统键盘高度
     */
    public int getSystemKeyboardHeight() {
        return mSystemKeyboardHeight;
    }

    /**
     * 是否显示过系统键盘
     *
     * @return 是否显示过系统键盘
     */
    public boolean hasShowSystemKeyboard() {
        return mHasShowSystemKeyboard;
    }

    /* 启动键盘状态监听 */
    public void startSystemKeyboardListen() {
        // The listener is built once and reused, but each call starts a new task that registers it
        // with SoftKeyboardHelper again.
        if (mSoftGlobalLayoutChangeListener == null) {
            mSoftGlobalLayoutChangeListener
                    = new OnSoftGlobalLayoutChangeListener() {
                @Override
                public void onGlobalLayout(String keyboardShowingFlag) {
                    // 无需操作
                }

                @Override
                public void keyBoardShow(String keyboardShowingFlag, int keyboardHeight) {
                    // 是否为需要操作的输入框的 inputType
                    if (TextUtils.equals(mInputType,
                            KEYBOARD_TYPE_TEXT)) {
                        // Only text inputs use the system keyboard, so only they record its height
                        // and trigger scrolling.
                        mHasShowSystemKeyboard = true;
                        mSystemKeyboardHeight = keyboardHeight;

                        // Scrolls only when the component asked for position adjustment, using the
                        // geometry from setComponentInfo.
                        if (mAdjustPosition) {
                            postScrollUpWhenKeyboardShow(mTop, mInputHeight, mSystemKeyboardHeight, mCursorSpacing);
                        }

                        if (mSystemKeyboardListener != null) {
                            mSystemKeyboardListener.onKeyboardShow(mSystemKeyboardHeight);
                        }
                    } else if (mSystemKeyboardListener != null) {
                        hideSoftInputFromWindow();
                    }
                }

                @Override
                public void keyBoardHide(String keyboardShowingFlag, int lastKeyboardHeight) {
                    // 是否为需要操作的输入框的 inputType
                    if (TextUtils.equals(mInputType,
                            KEYBOARD_TYPE_TEXT)) {
                        mHasShowSystemKeyboard = false;
                        // Scroll-back runs on hide even when mAdjustPosition is false.
                        postScrollBackWhenKeyboardHide();
                        if (mSystemKeyboardListener != null) {
                            mSystemKeyboardListener.onKeyboardHide();
                        }
                    }
                }
            };
        }

        new GlobalLayoutChangeListenTask(
                mSoftGlobalLayoutChangeListener).execute();
    }

    /**
     * 释放系统键盘监听器
     */
    public void release() {
        // Clears only the callback; the stored geometry, the layout listener and any custom
        // keyboard window stay as they are.
        mSystemKeyboardListener = null;
    }

    /**
     * 设置组件相关信息
     *
     * @param top             输入框顶边距
     * @param inputHeight     输入框高度
     * @param cursorSpacing   组件底边距安全区指定高度需要此组件指定的距离
     * @param inputType       输入类型
     * @param adjustPosition  是否调整底边距安全区指定的高度
     * @param showConfirmBar  是否显示键盘上方的完成条
     */
    public void setComponentInfo(int top, int inputHeight, int cursorSpacing, String inputType,
                                 ISystemKeyboardListener systemKeyboardListener,
                                 boolean adjustPosition, boolean showConfirmBar) {
        // Overwrites the previous input's settings; the next keyboard event applies to this
        // component.
        mTop = top;
        mInputHeight = inputHeight;
        mCursorSpacing = cursorSpacing;
        mInputType = inputType;
        mSystemKeyboardListener = systemKeyboardListener;
        mAdjustPosition = adjustPosition;
        mShowConfirmBar = showConfirmBar;
    }


    /**
     * Registers the layout listener on the Swan activity's decor view from doInBackground, so the
     * registration happens on a background thread.
     */
    public static class GlobalLayoutChangeListenTask extends
            AsyncTask {

        private final OnSoftGlobalLayoutChangeListener softGlobalLayoutChangeListenerRef;

        public GlobalLayoutChangeListenTask(OnSoftGlobalLayoutChangeListener softGlobalLayoutChangeListenerRef) {
            this.softGlobalLayoutChangeListenerRef = softGlobalLayoutChangeListenerRef;
        }

        @Override
        public Object doInBackground(Object[] params) {
            Activity activity = Swan.get().getActivity();
            // Skips registration when no activity or window exists; nothing is retried later.
            if (activity != null && activity.getWindow() != null) {
                View decorView = activity.getWindow().getDecorView();
                SoftKeyboardHelper.getInstance().setOnSoftGlobalLayoutChangeListener(decorView,
                        TAG,
                        softGlobalLayoutChangeListenerRef);
            }

            return null;
        }
    }

    /**
     * 系统键盘状态回调
     */
    public interface ISystemKeyboardListener {
        /**
         * 系统键盘展示
         *
         * @param height 系统键盘高度
         */
        void onKeyboardShow(int height);

        /**
         * 系统键盘收起
         */
        void onKeyboardHide();
    }
}

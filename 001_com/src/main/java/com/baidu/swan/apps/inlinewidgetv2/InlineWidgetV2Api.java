/*
 * Serves the front end's "focus" and "blur" calls for inline inputs and turns native keyboard
 * events into callbacks. focus reads the input's position and options from the JSON params,
 * converts sizes from dp to pixels with dp2px and keeps them in fields. It then registers them
 * with InlineInputV2Controller. After that it either simulates a tap on the input (autofocus),
 * shows a custom keyboard, or reports the height of a system keyboard that is already up. Three
 * listener fields report show, hide, input, delete and confirm-bar events to the callback name
 * saved by the latest focus call, so focus must run before any event can reach the front end. blur
 * scrolls the page back and hides keyboards and the confirm bar, and sets mFETriggerBlur so the
 * custom keyboard's next hide event is not reported.
 */
package com.baidu.swan.apps.inlinewidgetv2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.unitedscheme.SchemeConfig;
import com.baidu.searchbox.unitedscheme.core.R;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.inlinewidget.input.keyboard.InlineKeyboardPopupWindow;
import com.baidu.swan.apps.inlinewidgetv2.input.InlineInputV2Controller;
import com.baidu.swan.apps.inlinewidgetv2.textarea.InlineTextareaV2Controller;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.publisher.utils.SoftInputUtil;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apt.common.api.annotations.BindApi;
import com.baidu.webkit.sdk.WebView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps the state of the most recent focus call; each new focus call overwrites it,
 * and all later listener events use those values.
 */
public class InlineWidgetV2Api extends SwanBaseApi {

    private static final String TAG = "InlineWidgetV2Api";
    private static final int DEF_HEIGHT = 0;

    private static final String ACTION_FOCUS = "focus";
    private static final String ACTION_BLUR = "blur";
    private static final String ACTION_FOCUS_WEBVIEW = "focusWebview";

    private static final String WHITELIST_FOCUS = "swanAPI/focus";
    private static final String WHITELIST_BLUR = "swanAPI/blur";
    private static final String WHITELIST_FOCUS_WEBVIEW = "swanAPI/focusWebview";

    private static final String KEY_POSITION = "position";
    private static final String KEY_POSITION_LEFT = "left";
    private static final String KEY_POSITION_TOP = "top";
    private static final String KEY_POSITION_WIDTH = "width";
    private static final String KEY_INPUT_HEIGHT = "height";
    private static final String KEY_ADJUST_POSITION = "adjustPosition";
    private static final String KEY_POSITION_OFFSETTOP = "offsetTop";
    private static final String KEY_CURSOR_SPACING = "cursorSpacing";
    private static final String KEY_AUTO_FOCUS = "autofocus";
    private static final String KEY_CONFIRM_TYPE = "confirmType";
    private static final String KEY_COMPONENT_ID = "componentId";
    private static final String KEY_SHOW_CONFIRM_BAR = "showConfirmBar";

    private static final String KEY_TYPE = "type";
    private static final String KEYBOARD_TYPE_TEXT = "text"; // 系统键盘

    /**
     * Keys and event names of the JSON data sent back through invokeCallback.
     */
    private static final String CALLBACK_DATA_TYPE_EVENT_NAME = "eventName";
    private static final String CALLBACK_DATA_TYPE_TYPE = "type";
    private static final String CALLBACK_DATA_TYPE_KEYBOARD_HEIGHT = "keyboardHeight";
    private static final String CALLBACK_DATA_TYPE_VALUE = "value";
    private static final String CALLBACK_TAG = "【KeyboardCallback】";
    private static final String CALLBACK_KEYBOARD_ON_INPUT = "customInput";
    private static final String CALLBACK_KEYBOARD_ON_KEYBOARD_SHOW = "showKeyboard";
    private static final String CALLBACK_KEYBOARD_ON_KEYBOARD_HIDE = "hideKeyboard";
    private static final String CALLBACK_KEYBOARD_ON_CONFIRMBAR_CLICK = "confirm";
    private static final String CALLBACK_DATA_INPUT_TYPE_INPUT = "input";
    private static final String CALLBACK_DATA_INPUT_TYPE_DELETE = "delete";
    /**
     * Looked up once, when the class is initialized, from the scheme app context's string
     * resources, so that context must already be set by then.
     */
    private static final String CALLBACK_MESSAGE_SUCCESS =
            SchemeConfig.getAppContext().getString(R.string.united_scheme_err_message_ok);

    /**
     * These fields are filled by focus and read later by the listeners and by blur.
     */
    private boolean mShowConfirmBar;
    private String mComponentId;
    private String mInputType;
    private int mInputHeight;
    private int mCursorSpacing;
    private int mKeyboardHeight;
    private String mSlaveId;

    private String mCallback;
    private Context mContext;

    /**
     * Set by blur when a custom keyboard is showing, and cleared by the custom listener's
     * onKeyboardHide, which skips one hideKeyboard event.
     */
    private boolean mFETriggerBlur;//webview上触发的和native上触发的blur

    /**
     * Created lazily on the main looper by click or autoFocusWebview, then reused for later posts.
     */
    private Handler mKeyboardHandler;
    private SwanAppFragment mFragment;

    public InlineWidgetV2Api(@NonNull ISwanApiContext apiContext) {
        super(apiContext);
    }

    @Override
    public String getApiModule() {
        return "NewInlineWidget";
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @BindApi(module = "NewInlineWidget", name = "focus", whitelistName = WHITELIST_FOCUS)
    public SwanApiResult focus(@NonNull JSONObject params) {
        // Both checks return 1001 before any param is read or any field is changed.
        if (SwanApp.get() == null) {
            return new SwanApiResult(1001, "swan app is null");
        }
        Context activity = Swan.get().getActivity();
        if (activity == null) {
            return new SwanApiResult(1001, "swan app activity is null");
        }

        // Saved in a field: each keyboard event is sent to this name, so a later focus call sends
        // all events to its own callback from then on.
        mCallback = params.optString("cb");
        if (TextUtils.isEmpty(mCallback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }

        JSONObject position = params.optJSONObject(KEY_POSITION);
        if (position == null) {
            return new SwanApiResult(202, "position is null");
        }

        // Position values come from the nested "position" object and are converted from dp to
        // pixels.
        int positionTop = SwanAppUIUtils
                .dp2px((float) position.optDouble(KEY_POSITION_TOP));
        int positionLeft = SwanAppUIUtils
                .dp2px((float) position.optDouble(KEY_POSITION_LEFT));
        int positionWidth = SwanAppUIUtils
                .dp2px((float) position.optDouble(KEY_POSITION_WIDTH));

        mInputHeight = SwanAppUIUtils
                .dp2px((float) position.optDouble(KEY_INPUT_HEIGHT));
        // cursorSpacing is read from the top-level params as an int, not from the position object.
        mCursorSpacing = SwanAppUIUtils
                .dp2px(params.optInt(KEY_CURSOR_SPACING));
        mComponentId = params.optString(KEY_COMPONENT_ID);
        // A missing type defaults to "text", meaning the system keyboard; any other value takes
        // the custom-keyboard paths below.
        mInputType = params.optString(KEY_TYPE, KEYBOARD_TYPE_TEXT);
        boolean adjustPosition = params.optBoolean(KEY_ADJUST_POSITION);
        boolean autofocus = params.optBoolean(KEY_AUTO_FOCUS);
        mShowConfirmBar = params.optBoolean(KEY_SHOW_CONFIRM_BAR);

        mSlaveId = SwanAppController.getInstance().getSlaveWebViewId();
        mContext = SwanAppRuntime.getAppContext();
        mFragment = InlineInputV2Controller.getInstance().getCurrentFragment();

        // mSystemKeyboardListener is passed here, so system keyboard show and hide events come
        // back through this instance's callback.
        InlineInputV2Controller.getInstance().setComponentInfo(
                positionTop,
                mInputHeight,
                mCursorSpacing,
                mInputType,
                mSystemKeyboardListener,
                adjustPosition,
                mShowConfirmBar
        );

        // Autofocus brings the keyboard up by simulating a tap at the centre of the input rather
        // than by asking a view for focus.
        if (autofocus) {
            int statusHeight = SoftInputUtil.getStatusBarHeight(mContext);
            int defaultHeight = activity.getResources().getDimensionPixelOffset(
                    com.baidu.swan.apps.R.dimen.aiapps_normal_base_action_bar_height);

            // Example: left 300, width 600, top 400, height 100 gives x = 600, y = 450; with a
            // native title bar, a status bar of 60 and an action bar of 168 push y to 678.
            int x = positionLeft + positionWidth / 2;
            int y = positionTop + mInputHeight / 2;

            //现在的点击事件点到的是顶层WebView,对于原生态头部导航来说需要加上标题栏高度才是在WebView的位置点击
            if (!mFragment.isEnableNaviStyleCustom()) {
                y += statusHeight + defaultHeight;
            }
            // When the input's top lies within the WebView container's height, the tap uses that
            // top; otherwise y is computed again from the offsetTop value plus half the input
            // height.
            if (positionTop < mFragment.getWebViewContainer().getHeight()) {
                click(x, y);
            } else {
                y = SwanAppUIUtils.dp2px((float) position.optDouble(KEY_POSITION_OFFSETTOP))
                        + mInputHeight / 2;
                if (!mFragment.isEnableNaviStyleCustom()) {
                    y += statusHeight + defaultHeight;
                }
                click(x, y);
            }
            // A tap point outside the full screen height or the display width misses the input, so
            // focus is also requested directly; the tap has already been posted either way.
            if (y < 0 || y > SwanAppUIUtils.getFullScreenHeight(Swan.get().getActivity())
                    || x < 0 || x > SwanAppUIUtils.getDisplayWidth(mContext)) {
                autoFocusWebview();
            }
        } else {
            // Without autofocus, a non-text type shows the custom keyboard, and adjustPosition
            // scrolls the page up by the fixed height of the keyboard dimension.
            if (!TextUtils.equals(mInputType, KEYBOARD_TYPE_TEXT)) {
                InlineInputV2Controller.getInstance().postShowCustomKeyboard(mInputType, mCustomKeyboardListener);
                if (adjustPosition) {
                    mKeyboardHeight = activity.getResources().getDimensionPixelOffset(
                            com.baidu.swan.apps.R.dimen.aiapps_keyboard_total_height);
                    InlineInputV2Controller.getInstance().postScrollUpWhenKeyboardShow(
                            positionTop,
                            mInputHeight,
                            mKeyboardHeight,
                            mCursorSpacing
                    );
                }
            } else {
                // A system keyboard that is already up sends no new show event, so its current
                // height is reported at once.
                if (InlineInputV2Controller.getInstance().hasShowSystemKeyboard()) {
                    //系统键盘已弹起时，直接回调当前键盘高度
                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_KEYBOARD_SHOW);
                        data.put(CALLBACK_DATA_TYPE_KEYBOARD_HEIGHT, InlineInputV2Controller.getInstance()
                                .getSystemKeyboardHeight());
                    } catch (JSONException ignored) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }
            }
        }
        // Success is returned right away; keyboard events arrive later and asynchronously through
        // mCallback.
        return new SwanApiResult(0);
    }

    //手动弹起焦点所在处的IME
    private void autoFocusWebview() {
        // Does nothing when no fragment was taken from the controller in focus.
        if (mFragment != null) {
            Runnable focusIMETask = new Runnable() {
                @Override
                public void run() {
                    // The current WebView gets focus if it lacks it, and
                    // InputMethodManager.focusIn(View) is then called by reflection. Any
                    // reflection failure is ignored, and the custom keyboard is still requested
                    // afterwards.
                    WebView webView = mFragment.getCurrentWebViewManager().getWebView()
                            .getCurrentWebView();
                    if (!webView.hasFocus()) {
                        webView.requestFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) (webView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE));
                    try {
                        Method m = imm.getClass()
                                .getMethod("focusIn", View.class);
                        m.invoke(imm, webView);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
                    }
                    InlineInputV2Controller.getInstance().postShowCustomKeyboard(mInputType, mCustomKeyboardListener);
                }
            };

            // Same lazy creation as in click; both post to the same main-looper handler in the
            // order they are called.
            if (mKeyboardHandler == null) {
                mKeyboardHandler = new Handler(mContext.getMainLooper());
            }
            mKeyboardHandler.post(focusIMETask);
        }
    }

    /**
     * Posts a task that runs the shell command "input tap x y"; floats print in Java form, e.g.
     * "input tap 600.0 678.0".
     */
    private void click(final float x, final float y) {
        if (mKeyboardHandler == null) {
            mKeyboardHandler = new Handler(mContext.getMainLooper());
        }

        Runnable clickTask = new Runnable() {
            @Override
            public void run() {
                String cmd = "input tap " + x + " " + y;
                Runtime runtime = Runtime.getRuntime();
                try {
                    // The process's streams are closed at once, without waiting for the process to
                    // end; an IOException is only printed.
                    Process process = runtime.exec(cmd);
                    process.getOutputStream().close();
                    process.getInputStream().close();
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        mKeyboardHandler.post(clickTask);
    }

    /**
     * Order: scroll the page back, hide the custom keyboard if the type is not "text", then hide
     * the confirm bar if the last focus call enabled it.
     */
    @BindApi(module = "NewInlineWidget", name = "blur", whitelistName = WHITELIST_BLUR)
    public SwanApiResult blur(@NonNull JSONObject params) {
        if (SwanApp.get() == null) {
            return new SwanApiResult(1001, "swan app is null");
        }

        String type = params.optString(KEY_TYPE);
        //键盘收起时页面滚动回原位
        InlineInputV2Controller.getInstance().postScrollBackWhenKeyboardHide();
        //hideKeyboard
        if (!TextUtils.equals(type, KEYBOARD_TYPE_TEXT)) {
            //用以webview上keyboardhide时不派发hideKeyboard到脚本
            if (InlineInputV2Controller.getInstance().hasShowCustomKeyboard()) {
                // Set only while a custom keyboard is shown, because only then does
                // postHideCustomKeyboard produce a hide event that clears the flag again.
                mFETriggerBlur = true;
            }
            InlineInputV2Controller.getInstance().postHideCustomKeyboard();
        }
        //隐藏confirmBar
        if (mShowConfirmBar) {
            InlineTextareaV2Controller.getInstance().postHideConfirmBar();
        }

        return new SwanApiResult(0);
    }

    //native上自定义keyboard的监听器
    private final InlineKeyboardPopupWindow.IKeyboardListener mCustomKeyboardListener =
            new InlineKeyboardPopupWindow.IKeyboardListener() {
                // Reports the custom keyboard's height, converted from pixels to dp with px2dp, as
                // a showKeyboard event.
                @Override
                public void onKeyboardShow(int height) {
                    printLog("onKeyboardShow", "height: " + height);
                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_KEYBOARD_SHOW);
                        data.put(CALLBACK_DATA_TYPE_KEYBOARD_HEIGHT, SwanAppUIUtils.px2dp(height));
                    } catch (JSONException ignored) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }

                @Override
                public void onKeyboardHide() {
                    printLog("onKeyboardHide", null);
                    //由前端blur触发的隐藏不回调hideKeyboard
                    if (mFETriggerBlur) {
                        mFETriggerBlur = false;
                        return;
                    }
                    mFETriggerBlur = false;
                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_KEYBOARD_HIDE);
                    } catch (JSONException ignored) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }

                @Override
                public void onDeletePressed() {
                    printLog("onDeletePressed", null);
                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_INPUT);
                        data.put(CALLBACK_DATA_TYPE_TYPE, CALLBACK_DATA_INPUT_TYPE_DELETE);
                        // With org.json, putting null removes the key, so a delete event carries
                        // no "value" entry.
                        data.put(CALLBACK_DATA_TYPE_VALUE, null);
                    } catch (JSONException e) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }

                @Override
                public void onInput(String inputStr) {
                    // Each typed string is sent as a customInput event of type "input" with the
                    // text as its value.
                    printLog("onInput", "inputText: " + inputStr);
                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_INPUT);
                        data.put(CALLBACK_DATA_TYPE_TYPE, CALLBACK_DATA_INPUT_TYPE_INPUT);
                        data.put(CALLBACK_DATA_TYPE_VALUE, inputStr);
                    } catch (JSONException e) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }

                private void printLog(@NotNull String methodName, @Nullable String msg) {
                }
            };

    //系统键盘的监听器
    private final InlineInputV2Controller.ISystemKeyboardListener mSystemKeyboardListener =
            new InlineInputV2Controller.ISystemKeyboardListener() {
                // System keyboard hide: the confirm bar is removed first when enabled, then
                // hideKeyboard is sent; this listener does not check mFETriggerBlur.
                @Override
                public void onKeyboardHide() {
                    if (mShowConfirmBar) {
                        InlineTextareaV2Controller.getInstance().postHideConfirmBar();
                    }

                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_KEYBOARD_HIDE);
                    } catch (JSONException ignored) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }

                // The confirm bar is placed using the pixel height, while the callback reports the
                // height converted to dp.
                @Override
                public void onKeyboardShow(int height) {
                    if (mShowConfirmBar) {
                        InlineTextareaV2Controller.getInstance()
                                .setConfirmBarCallbackListener(mConfirmBarListener);
                        // The confirm-bar listener is registered just before the bar is shown, so
                        // clicks reach this instance's callback.
                        InlineTextareaV2Controller.getInstance().postShowConfirmBar(height);
                    }
                    //show keyboard callback
                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_KEYBOARD_SHOW);
                        data.put(CALLBACK_DATA_TYPE_KEYBOARD_HEIGHT, SwanAppUIUtils.px2dp(height));
                    } catch (JSONException ignored) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }
            };

    //系统键盘上自定义confirmBar点击事件
    private final InlineTextareaV2Controller.IConfirmBarCallbackListener mConfirmBarListener =
            new InlineTextareaV2Controller.IConfirmBarCallbackListener() {
                // A click on the confirm bar above the system keyboard is sent as a "confirm"
                // event to the current callback.
                @Override
                public void onConfirmBtnClick() {
                    JSONObject data = new JSONObject();
                    try {
                        data.put(CALLBACK_DATA_TYPE_EVENT_NAME, CALLBACK_KEYBOARD_ON_CONFIRMBAR_CLICK);
                    } catch (JSONException e) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0,
                            CALLBACK_MESSAGE_SUCCESS, data));
                }
            };
}

/*
 * Custom numeric keypad shown as a PopupWindow at the bottom of an Activity's window. The
 * constructor fills a twelve-entry key array with digits 1-9, a type-dependent key, 0 and a delete
 * slot, then hands it to InlineKeyboardAdapter in a GridView. Taps are mapped back to array
 * indices and reported to an IKeyboardListener as input or delete. show registers a back-key
 * callback with the Swan frame container when one exists, reports the keyboard height and posts a
 * show event on BdEventBus. dismiss posts the hide event, unregisters the callback and reports the
 * hide.
 */
package com.baidu.swan.apps.inlinewidget.input.keyboard;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.framework.DefaultActivityCallback;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.res.widget.dialog.PopupWindowEvent;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内联输入小程序自定义键盘
 */
public class InlineKeyboardPopupWindow extends PopupWindow {

    /**
     * These values select the label placed at index 9: an empty string for TYPE_NUMBER, X for
     * TYPE_IDCARD and a dot for TYPE_DIGIT.
     */
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_IDCARD = 1;
    public static final int TYPE_DIGIT = 2;

    @IntDef({TYPE_NUMBER, TYPE_IDCARD, TYPE_DIGIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private static final String KEY_X = "X";
    private static final String KEY_NUMBER = "";
    private static final String KEY_DIGIT = ".";

    /**
     * Indices 9 and 11 must match the adapter's INDEX_X_KEY and INDEX_DELETE_KEY, because the
     * adapter picks layouts by the same positions.
     */
    private static final int INDEX_X_KEY = 9;
    private static final int INDEX_0_KEY = 10;
    private static final int INDEX_DELETE_KEY = 11;

    private Activity mActivity;
    /**
     * Entry 11 is never assigned and stays null; the delete cell shows an image instead of text.
     */
    private String[] mKeyList = new String[12];

    /**
     * This callback is registered only while the popup is showing. It consumes the back key by
     * dismissing and returning true; any other key returns false and is left to other handlers.
     */
    private DefaultActivityCallback mKeyDownCallback = new DefaultActivityCallback() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        }
    };

    private IKeyboardListener mKeyboardListener;
    /**
     * Pixel height read from a dimension resource; it is used both as the popup height and as the
     * value passed to onKeyboardShow.
     */
    private int mKeyboardHeight;

    public InlineKeyboardPopupWindow(@NonNull Activity activity, @Type int type, @NonNull IKeyboardListener listener) {
        super(activity);
        mKeyboardListener = listener;
        // initKeyList runs before initView, so the array is already filled when the adapter
        // receives it.
        initKeyList(type);
        initView(activity);
    }

    private void initKeyList(@Type int type) {
        for (int i = 0; i < 9; i++) {
            mKeyList[i] = String.valueOf(i + 1);
        }
        // A type outside the three constants leaves index 9 null, which the adapter shows as a
        // blank cell with the flat colour.
        if (type == TYPE_IDCARD) {
            mKeyList[INDEX_X_KEY] = KEY_X;
        } else if (type == TYPE_NUMBER) {
            mKeyList[INDEX_X_KEY] = KEY_NUMBER;
        } else if (type == TYPE_DIGIT) {
            mKeyList[INDEX_X_KEY] = KEY_DIGIT;
        }
        mKeyList[INDEX_0_KEY] = "0";
    }

    private void initView(@NonNull Activity activity) {
        mActivity = activity;
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.aiapps_keyboard_layout, null);
        mKeyboardHeight = activity.getResources().getDimensionPixelOffset(R.dimen.aiapps_keyboard_total_height);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final GridView keyboardGridView = contentView.findViewById(R.id.keyboard_grid_view);
        keyboardGridView.setAdapter(new InlineKeyboardAdapter(activity, mKeyList));

        final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position > mKeyList.length) {
                    return;
                }
                // Position 11 is the delete cell. Every other position is sent to onInput with its
                // label, including a blank index 9 on TYPE_NUMBER, which reports an empty string.
                if (position == INDEX_DELETE_KEY) {
                    if (mKeyboardListener != null) {
                        mKeyboardListener.onDeletePressed();
                    }
                } else {
                    if (mKeyboardListener != null) {
                        mKeyboardListener.onInput(mKeyList[position]);
                    }
                }
            }
        };
        // 子View已创建时逐个设置点击监听，否则使用GridView的条目点击监听
        SwanAppUtils.postOnUi(new Runnable() {
            @Override
            public void run() {
                // The grid has children only once it has been laid out. In that case each child is
                // tagged with its child index, and that index becomes the position passed to
                // itemClickListener.
                int childCount = keyboardGridView.getChildCount();
                if (childCount > 0) {
                    keyboardGridView.setClickable(false);
                    for (int i = 0; i < childCount; i++) {
                        View btn = keyboardGridView.getChildAt(i);
                        btn.setTag(i);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (int) v.getTag();
                                itemClickListener.onItemClick(keyboardGridView, v, position, position);
                            }
                        });
                    }
                } else {
                    keyboardGridView.setOnItemClickListener(itemClickListener);
                }
            }
        });

        ImageView closeBtn = contentView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        closeBtn.setClickable(true);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mKeyboardHeight);
        setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void dismiss() {
        // The hide event is posted only if the popup was showing, but the callback is still
        // unregistered and onKeyboardHide is still called on every dismiss.
        if (isShowing()) {
            BdEventBus.Companion.getDefault().post(PopupWindowEvent.POPUP_WINDOW_HIDE_EVENT);
        }
        super.dismiss();
        ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        if (container != null) {
            container.unregisterCallback(mKeyDownCallback);
        }
        if (mKeyboardListener != null) {
            mKeyboardListener.onKeyboardHide();
        }
    }

    public void show() {
        // Calls made while already showing do nothing, so the back-key callback is registered and
        // the show event posted only once per showing.
        if (!isShowing()) {
            // The popup is anchored to the decor view at Gravity.BOTTOM with zero offsets and,
            // with its MATCH_PARENT width, runs along the bottom edge.
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
            if (container != null) {
                container.registerCallback(mKeyDownCallback);
            }
            if (mKeyboardListener != null) {
                mKeyboardListener.onKeyboardShow(mKeyboardHeight);
            }
            BdEventBus.Companion.getDefault().post(PopupWindowEvent.POPUP_WINDOW_SHOW_EVENT);
        }
    }

    public interface IKeyboardListener {
        /**
         * 键盘显示
         *
         * @param height 键盘高度
         */
        void onKeyboardShow(int height);

        /**
         * 隐藏键盘
         */
        void onKeyboardHide();

        /**
         * 用户点击输入
         *
         * @param word 输入的文字
         */
        void onInput(String word);

        /**
         * 用户点击删除
         */
        void onDeletePressed();
    }
}

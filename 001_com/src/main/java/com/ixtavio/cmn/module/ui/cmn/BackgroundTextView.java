/*
 * Views built on TextView whose background follows the pressed state, and a helper that builds a
 * matching pressed-state text color. Each constructor or setter fills the normal and pressed
 * drawable fields, then getBnBgDrawable wraps them in a state list applied through Utils. The
 * drawables can come from colors, asset paths, resource ids or ready Drawable objects, and the
 * five-argument constructor also sets the text color from getBnBgColors.
 */
package com.ixtavio.cmn.module.ui.cmn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.io.assets.AssetsTool;
import com.ixtavio.cmn.module.ui.utils.Utils;

/**
 * 文本背景，支持按压状态切换
 */
public class BackgroundTextView extends TextView {

    private Drawable normalDrawable;

    private Drawable pressedDrawable;

    private Context mContext;


    public BackgroundTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 构建随按压状态变化的文字颜色
     */
    public static ColorStateList getBnBgColors(int normalColor, int pressedColor) {
        // The colors array is index-aligned with states, and ColorStateList picks the first state
        // that matches. For example, an enabled pressed view gets pressedColor from index 0, and
        // an enabled idle view falls through to index 2 and gets normalColor.
        int[] colors = new int[]{pressedColor, pressedColor, normalColor, pressedColor, normalColor};
        int[][] states = new int[5][];
        states[0] = View.PRESSED_ENABLED_STATE_SET;
        states[1] = View.ENABLED_FOCUSED_STATE_SET;
        states[2] = View.ENABLED_STATE_SET;
        states[3] = View.FOCUSED_STATE_SET;
        states[4] = View.EMPTY_STATE_SET;
        return new ColorStateList(states, colors);
    }

    private StateListDrawable getBnBgDrawable() {
        StateListDrawable bg = new StateListDrawable();
        // The same order is used as in getBnBgColors, so background and text color switch
        // together.
        bg.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
        bg.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
        bg.addState(View.ENABLED_STATE_SET, normalDrawable);
        bg.addState(View.FOCUSED_STATE_SET, pressedDrawable);
        bg.addState(View.EMPTY_STATE_SET, normalDrawable);

        return bg;
    }

    public void setStatefulBackgroundFromDrawableRes(int drawableId, int pressedDrawableId) {
        // An id of 0 is treated as no resource, and the call then changes nothing.
        if (drawableId == 0  || pressedDrawableId == 0) {
            return;
        }

        this.normalDrawable = Utils.getDrawable(mContext, drawableId);
        this.pressedDrawable = Utils.getDrawable(mContext, pressedDrawableId);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());
    }

    public BackgroundTextView(Context context, int normalColor, int pressedColor) {
        super(context);
        this.mContext = context;

        normalDrawable = new ColorDrawable(normalColor);
        pressedDrawable = new ColorDrawable(pressedColor);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());
    }

    public BackgroundTextView(Context context, String normal, String pressed) {
        super(context);
        this.mContext = context;
        if (StringTool.isNullOrEmpty(normal) || StringTool.isNullOrEmpty(pressed)) {
            return;
        }

        normalDrawable = AssetsTool.getDrawable(mContext, normal);
        pressedDrawable = AssetsTool.getDrawable(mContext, pressed);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());

    }

    public BackgroundTextView(Context context, int drawableId) {
        super(context);
        this.mContext = context;
        // Both states use the same resource, so pressing shows no visible change; the state list
        // only keeps the setup the same as in the other constructors.
        this.normalDrawable = Utils.getDrawable(context, drawableId);
        this.pressedDrawable = Utils.getDrawable(context, drawableId);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());
    }

    public BackgroundTextView(Context context, Drawable normalDrawable, Drawable pressedDrawable, int normalColor, int pressedColor) {
        super(context);
        this.mContext = context;
        this.normalDrawable = normalDrawable;
        this.pressedDrawable = pressedDrawable;
        Utils.setBackgroundDrawable(this, getBnBgDrawable());
        // The text color gets the same pressed and focused rules as the background.
        setTextColor(getBnBgColors(normalColor, pressedColor));

    }
}

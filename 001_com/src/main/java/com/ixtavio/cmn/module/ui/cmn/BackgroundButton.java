/*
 * A Button whose background switches between a normal and a pressed drawable, built either from
 * two colors or from two asset paths. Each path stores both drawables in the fields, then
 * getBnBgDrawable wraps them in a state list that is set as the background through Utils. A later
 * setBGColor or setBGDrawable call rebuilds the whole state list.
 */
package com.ixtavio.cmn.module.ui.cmn;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.io.assets.AssetsTool;
import com.ixtavio.cmn.module.ui.utils.Utils;

/**
 * 按钮背景，支持按压状态切换
 */
public class BackgroundButton extends Button {

    private Drawable normalDrawable;

    private Drawable pressedDrawable;

    private Context mContext;


    public BackgroundButton(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * StateListDrawable uses the first entry that matches, so order matters: pressed wins over
     * plain enabled, and because any enabled view matches ENABLED_STATE_SET, the FOCUSED_STATE_SET
     * entry is only reached when the view is disabled and focused.
     */
    private Drawable getBnBgDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
        stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
        stateListDrawable.addState(View.ENABLED_STATE_SET, normalDrawable);
        stateListDrawable.addState(View.FOCUSED_STATE_SET, pressedDrawable);
        stateListDrawable.addState(View.EMPTY_STATE_SET, normalDrawable);
        return stateListDrawable;
    }

    public void setBGColor(int normalColor, int pressedColor) {
        normalDrawable = new ColorDrawable(normalColor);
        pressedDrawable = new ColorDrawable(pressedColor);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());
    }

    public void setBGDrawable(String normal, String pressed) {
        // Both paths are required; if either is null or empty, the current background and
        // drawables stay as they were.
        if (StringTool.isNullOrEmpty(normal) || StringTool.isNullOrEmpty(pressed)) {
            return;
        }

        normalDrawable = AssetsTool.getDrawable(mContext, normal);
        pressedDrawable = AssetsTool.getDrawable(mContext, pressed);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());

    }

    public BackgroundButton(Context context, int normalColor, int pressedColor) {
        super(context);
        this.mContext = context;

        normalDrawable = new ColorDrawable(normalColor);
        pressedDrawable = new ColorDrawable(pressedColor);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());
    }

    /**
     * If either path is null or empty, the button keeps its default background and both drawable
     * fields stay null.
     */
    public BackgroundButton(Context context, String normal, String pressed) {
        super(context);
        this.mContext = context;
        if (StringTool.isNullOrEmpty(normal) || StringTool.isNullOrEmpty(pressed)) {
            return;
        }

        normalDrawable = AssetsTool.getDrawable(mContext, normal);
        pressedDrawable = AssetsTool.getDrawable(mContext, pressed);
        Utils.setBackgroundDrawable(this, getBnBgDrawable());

    }
}

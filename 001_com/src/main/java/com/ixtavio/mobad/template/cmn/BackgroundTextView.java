package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;

/**
 * A template text button whose background is one drawable normally and another while pressed.
 */
public class BackgroundTextView extends BaseTextView {
    public BackgroundTextView(Context context, int normalBgRes, int pressedBgRes) {
        super(context);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressedBgRes));
        background.addState(new int[]{}, context.getResources().getDrawable(normalBgRes));
        setBackground(background);
    }
}

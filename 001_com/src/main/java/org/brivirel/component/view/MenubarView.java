package org.brivirel.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The capsule button a web page's title bar holds at its end (the menu and close buttons).
 */
public class MenubarView extends FrameLayout {

    public MenubarView(Context context) {
        super(context);
    }

    public MenubarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

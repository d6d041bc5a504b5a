// Stand-in for the bottom-sheet library relocated under com.syvonix.lib.applet.externallib.bottomsheet (a menu sheet
// dialog, outside code that can't be had): called members only.
package com.syvonix.lib.applet.externallib.bottomsheet.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.menu.ActionMenuItem;

/**
 * One entry of a sheet: its id (the order it was added in) and title, with an optional icon.
 */
public class BottomSheetMenuItem extends ActionMenuItem {

    public BottomSheetMenuItem(Context context, int id, CharSequence title, Drawable icon) {
        super(context, 0, id, 0, id, title);
        if (icon != null) {
            setIcon(icon);
        }
    }
}

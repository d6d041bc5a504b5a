package com.garberex.appcompat.poplist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Click-select menu of the design library: a tap on the registered view opens a
 * COUIPopupListWindow with the registered rows under it; a tap on a row goes to the item click
 * listener.
 */
public class COUIClickSelectMenu {

    private final COUIPopupListWindow mPopup;
    private boolean mHelperEnabled;

    public COUIClickSelectMenu(Context context) {
        mPopup = new COUIPopupListWindow(context);
        mPopup.setDismissTouchOutside(true);
    }

    public void registerForClickSelectItems(View anchor, List<PopupListItem> items) {
        mPopup.setItemList(items);
        anchor.setOnClickListener(v -> mPopup.show(v, false));
    }

    /** The library's touch helper (accessibility reading of the rows); kept as set. */
    public void setHelperEnabled(boolean enabled) {
        mHelperEnabled = enabled;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mPopup.setOnItemClickListener(listener);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}

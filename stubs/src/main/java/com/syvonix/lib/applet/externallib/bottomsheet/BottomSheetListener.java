// Stand-in for the bottom-sheet library relocated under com.syvonix.lib.applet.externallib.bottomsheet (a menu sheet
// dialog, outside code that can't be had): called members only.
package com.syvonix.lib.applet.externallib.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    void onSheetShown(BottomSheet bottomSheet, Object object);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem menuItem, Object object);

    void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent);
}

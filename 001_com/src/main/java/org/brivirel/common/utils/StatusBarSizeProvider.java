/*
 * Contract for components that report the status bar height for a given Context.
 */
package org.brivirel.common.utils;

import android.content.Context;

public interface StatusBarSizeProvider {
    String NAME = "StatusBarHeight";

    int getStatusBarHeight(Context context);
}

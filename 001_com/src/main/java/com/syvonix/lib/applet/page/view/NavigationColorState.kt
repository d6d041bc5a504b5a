package com.syvonix.lib.applet.page.view

import androidx.annotation.ColorInt

/**
 * The colours a page's navigation bar was last set to (text and background), where the next
 * animated change starts from.
 */
class NavigationColorState(@ColorInt val frontColor: Int, @ColorInt val backgroundColor: Int)

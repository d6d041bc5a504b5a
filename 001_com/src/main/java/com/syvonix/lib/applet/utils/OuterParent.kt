package com.syvonix.lib.applet.utils

import android.view.View
import android.view.ViewParent

/**
 * The parent this view sits in: a request not to intercept touches made on it goes on up to every
 * outer parent (the host's scrolling containers around an embedded applet).
 */
fun View.getOuterParent(): ViewParent? = parent

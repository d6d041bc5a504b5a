package com.syvonix.lib.applet.utils

import androidx.fragment.app.FragmentActivity

/** The theme helper of an applet screen, bound to its activity as ThemeHelperFactory makes it (no other member is called in the tree). */
internal class ThemeHelper(val activity: FragmentActivity)
